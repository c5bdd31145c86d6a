package com.qo.android.pdflib.pdf;

/**
 * Abstract event action for PDF annotations
 */
public abstract class PDFAnnotationAction
{
	public abstract int getActionType();


	static PDFAnnotationAction fromObject(Object destObj) throws SyntaxException
	{
		return new GotoDestAction(destObj);
	}


	/**
	 * Builds the action from an action dictionary. A /GoTo with a bad destination returns null
	 * instead of throwing, so callers must accept null.
	 */
	static PDFAnnotationAction fromAnnotation(Object actionObj, String baseURL)
			throws SyntaxException
	{
		PDFAnnotationAction action;

		if (!(actionObj instanceof PDFDict))
		{
			throw new SyntaxException("Bad annotation action");
		}

		PDFDict dict = (PDFDict) actionObj;
		Object ob = dict.getResolved("/S");

		// These are reference comparisons, so they match only when /S yields the identical String
		// instance.
		if (ob == "/GoTo")
		{
			// Go to a local page
			Object destObj = dict.getResolved("/D");
			action = null;
			try
			{
				action = new GotoDestAction(destObj);
			}
			catch (SyntaxException e)
			{
				// Ignore, bad link, but do not fail
			}
		}
		else if (ob == "/GoToR")
		{
			// Go to a remote page
			ob = dict.getResolved("/F");
			Object destObj = dict.getResolved("/D");
			action = new GoToLink(ob, destObj);

		}
		else if (ob == "/Launch")
		{
			action = new LaunchLink(dict);

		}
		else if (ob == "/URI")
		{
			ob = dict.getResolved("/URI");
			action = new UriLink(ob, baseURL);

		}
		else if (ob == "/Named")
		{
			ob = dict.getResolved("/N");
			action = new NamedLink(ob);
		}
		else if (ob == "/Movie")
		{
			ob = dict.getResolved("/Annot");
			Object destObj = dict.getResolved("/T");
			action = new MovieLink(ob, destObj);
		}
		else if ((ob instanceof String) && ((String) ob).startsWith("/"))
		{
			// Any other action type, passed on by name
			action = new JavaScriptLink(((String) ob).substring(1));
		}
		else
		{
			throw new SyntaxException("Bad annotation action");
		}

		return action;
	}


	/**
	 * Returns the file path of a file spec. On Windows, slashes become backslashes and leading
	 * forms are rewritten. On other systems the string is returned unchanged.
	 */
	static String getFilePath(Object filespecObj) throws SyntaxException
	{
		int i = 0;
		StringBuffer sb = null;
		boolean winOS = false;
		String os = System.getProperty("os.name");
		if (os != null && os.startsWith("Windows"))
		{
			winOS = true;
		}

		if (filespecObj instanceof PDFString)
		{
			// Simple pathname
			sb = new StringBuffer(((PDFString) filespecObj).getValue());
		}
		else if (filespecObj instanceof PDFDict)
		{
			// Platform specific name first, then the generic one
			PDFDict d = (PDFDict) filespecObj;
			Object fp;
			if (winOS)
			{
				fp = d.getResolved("/DOS");
			}
			else
			{
				fp = d.getResolved("/Unix");
			}
			if (fp instanceof PDFString)
			{
				sb = new StringBuffer(((PDFString) fp).getValue());
			}
			else if ((fp = d.getResolved("/F")) instanceof PDFString)
			{
				sb = new StringBuffer(((PDFString) fp).getValue());
			}
		}

		if (sb == null)
		{
			throw new SyntaxException("Illegal file spec in link");
		}

		if (winOS)
		{
			if (sb.length() > 0 && sb.charAt(0) == '/')
			{
				if (sb.length() >= 2 && sb.charAt(1) == '/')
				{
					// Two leading slashes: drop one
					sb.deleteCharAt(0);
				}
				else if (sb.length() >= 2 &&
						(sb.charAt(1) >= 'a' && sb.charAt(1) <= 'z'
								|| sb.charAt(1) >= 'A' && sb.charAt(1) <= 'Z')
						&& (sb.length() == 2 || sb.charAt(2) == '/'))
				{
					// A single letter after the slash is taken as a drive letter
					sb.setCharAt(0, sb.charAt(1));
					sb.setCharAt(1, ':');
					i = 2;
				}
				else
				{
					// Otherwise, if a later unescaped slash follows, make it a UNC path
					int slash;
					for (slash = 2; slash < sb.length() &&
							(sb.charAt(slash - 1) == '\\' || sb.charAt(slash) != '/'); slash++) ;
					// "/server/share/f" becomes "\\server\share\f".
					if (slash < sb.length())
					{
						sb.setCharAt(0, '\\');
						sb.insert(0, '\\');
						i = 2;
					}
				}
			}

			// Now do the slash conversion
			while (i < sb.length())
			{
				if (sb.charAt(i) == '/')
				{
					sb.setCharAt(i, '\\');
				}
				else if (sb.charAt(i) == '\\' && i + 1 < sb.length() && sb.charAt(i + 1) == '/')
				{
					// An escaped slash is kept as a slash
					sb.deleteCharAt(i);
				}
				i++;
			}
		}

		return sb.toString();
	}
}
