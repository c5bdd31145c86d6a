/*
 * Opens a PDF on a background thread and turns each failure into a string resource id for an error
 * message plus a negative activity result code. It opens by file name when one is given, otherwise
 * from the file held by FileHolder, and reports an out-of-memory error when neither exists. The
 * finally block always clears the view's reference to this thread. It then either finishes the
 * activity or passes the error id to the renderer, depending on the launching intent's
 * enableErrorDisplay extra.
 */
package com.qo.android.am.pdflib.app;

import com.qo.android.pdflib.pdf.BadCatalogException;
import com.qo.android.pdflib.pdf.DamagedException;
import com.qo.android.pdflib.pdf.EncryptedException;
import com.qo.android.pdflib.pdf.OpenFileException;
import com.qo.android.pdflib.pdf.PdfLog;
import com.qo.android.resource.ResourceHelper;

final class DocumentOpenThread extends Thread
{
    private final String fileName;
    private final String password;
    private RenderView   view;

    DocumentOpenThread( final RenderView view, final String fileName, final String password )
    {
        this.view = view;
        this.fileName = fileName;
        this.password = password;
    }

    @Override
    public final void run()
    {
        // Cleared before opening, so the state reads as not loaded for the duration of this run.
        this.view.docState.loaded = false;
        RenderScreen parentActivity = (RenderScreen) this.view.context;
        // -1 means no error; any other value is a string resource id that sends the finally block
        // down its error path.
        int errorCode = -1;
        try
        {
            this.view.docState.pdfRenderer.pdfUpdate( 2, 0 );
            if( this.fileName != null )
            {
                this.view.docState.pdfDocument.openDocument( this.fileName, this.password, this.view.docState.pdfRenderer );
                // After a successful open by name, restores saved state, passing in whatever the
                // activity's restore dialog returns.
                this.view.asr.restore( ((RenderScreen) this.view.context).displayRestoreDialog() );
            }
            else if( FileHolder.getInstance().getFile() != null )
            {
                this.view.docState.pdfDocument.openDocumentFromFile( FileHolder.getInstance().getFile(), this.password, this.view.docState.pdfRenderer );
            }
            else
            {
                errorCode = ResourceHelper.getString( "cer_err_out_of_memory" );
                parentActivity.setResult( -10005 );
            }
        }
        catch( BadCatalogException e )
        {
            errorCode = ResourceHelper.getString( "cer_err_bad_catalog" );
            parentActivity.setResult( -10001 );
        }
        catch( DamagedException e )
        {
            errorCode = ResourceHelper.getString( "cer_err_damaged_file" );
            parentActivity.setResult( -10002 );
        }
        catch( EncryptedException e )
        {
            // An encrypted file has three outcomes. A non-standard security handler gives an error
            // and resets the static flag so it does not carry into the next open. A visible view
            // gets renderer update 4 instead of an error. Otherwise the file is reported as
            // unsupported.
            if( PdfLog.nonStandardSecurityHandler )
            {
                errorCode = ResourceHelper.getString( "cer_err_non_standard_security_handler" );
                PdfLog.nonStandardSecurityHandler = false;
            }
            else if( this.view.docState.visible )
            {
                this.view.docState.pdfRenderer.pdfUpdate( 4, 0 );
            }
            else
            {
                errorCode = ResourceHelper.getString( "cer_err_password_not_supported" );
                parentActivity.setResult( -10006 );
            }
        }
        catch( OpenFileException e )
        {
            errorCode = ResourceHelper.getString( "cer_err_open_file" );
            parentActivity.setResult( -10003 );
        }
        catch( OutOfMemoryError err )
        {
            errorCode = ResourceHelper.getString( "cer_err_out_of_memory" );
            parentActivity.setResult( -10005 );
        }
        catch( Exception e )
        {
            // Other exceptions count as errors only when the document object exists; otherwise
            // errorCode stays -1 and nothing is reported.
            if( this.view.docState.pdfDocument != null )
            {
                errorCode = ResourceHelper.getString( "cer_err_open_unknown" );
                parentActivity.setResult( -10004 );
            }
        }
        finally
        {
            RenderView.clearOpenThread( this.view, null );
            if( errorCode != -1 )
            {
                boolean showError = parentActivity.getIntent().getBooleanExtra( "enableErrorDisplay", true );
                if( !showError )
                {
                    parentActivity.finish();
                    return;
                }
                else
                {
                    this.view.docState.pdfRenderer.pdfUpdate( 1, errorCode );
                }
            }
        }
    }
}
