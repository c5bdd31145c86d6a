package org.apache.poi.xwpf.usermodel;

import java.io.IOException;
import java.util.ArrayList;

import com.qo.android.multiext.JsonReader;
import com.qo.android.multiext.TagWriter;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.util.ColorUtils;
import org.apache.poi.xwpf.model.XBlockCollection;
import org.apache.poi.xwpf.model.XPOIBlock;
import org.xmlpull.v1.XmlPullParser;

/**
 * Represents the contents of a table cell.
 * 
 *
 */
public class XTableCell extends XBlockCollection {
	
	/**
	 * Cloning always produces a deep copy through copyCell.
	 */
	@Override
	public Object clone()
	{
		return copyCell();
	}
	
   /**
    * props stays null until attachChildren supplies TableCellProperties. Until then the width,
    * merge, span and type getters return defaults, while the setters and border accessors that use
    * props directly would fail.
    */
   public XTableCell(final XmlPullParser xml,
           final org.apache.poi.xwpf.interfaces.a container) {
       super(xml, container);
   }
	
	public XTableCell(final org.apache.poi.xwpf.interfaces.a container) {
	    super(container);
	    props = new TableCellProperties();
	}
	
	public XTableCell(final org.apache.poi.xwpf.interfaces.a container, final TableCellProperties props) {
	    super(container);
	    this.props = props;
	}	
	
	/**
	 * Fields are read in the same order and under the same tags that writeTo writes them.
	 */
	@Override
	public final void readFrom(final JsonReader r) throws IOException
	{
		super.readFrom(r);
    	props = (TableCellProperties) r.readTagged("props");
    	extractedCellShading = (Shading) r.readTagged("extractedCellShading");
    	extractedBorderProperties = (BorderProperties[]) r.readTaggedArray("extractedBorderProperties");
    	extractedMargins = (TypedWidth[]) r.readTaggedArray("extractedMargins");
    	
    	extractedCharacterProperties = (XCharacterProperties) r.readTagged("extractedCharacterProperties");
		
	}
	
	@Override
	public final void writeTo(final TagWriter tw) throws IOException
	{
		super.writeTo(tw);
		tw.writeTagged(props, "props");
		tw.writeTagged(extractedCellShading, "extractedCellShading");
		tw.writeTaggedArray(extractedBorderProperties, "extractedBorderProperties");
		tw.writeTaggedArray(extractedMargins, "extractedMargins");
		tw.writeTagged(extractedCharacterProperties, "extractedCharacterProperties");
		
	}

    /**
     * Sets document of sub-blocks in the collection.
     * 
     * @param document document instance
     */
    @Override
    public final void setDocument(final org.apache.poi.xwpf.interfaces.a document) {
        super.setDocument(document);

        for (int i = 0; i < blocks.size(); i++) {
            // Sub-blocks take this cell, not the outer document, as their container.
            blocks.get(i).setDocument(this);
        }
    }

    /**
     * adds a block at the position 0 <= idxInBlock <= blocks.size()
     * @param idxInBlock
     * @param block
     * @return
     */
    public final int insertBlock(int idxInBlock, XPOIBlock block) {
        // An index equal to blocks.size() appends the block.
        if (idxInBlock < 0 || idxInBlock > blocks.size()) {
            throw new IllegalArgumentException("idxInBlock is out of bounds. idxInBlock" + ": " + idxInBlock + ", blockIds.size" + ": " + blocks.size());
        }
        // first we insert the block to the underlying list ...
        blocks.add(idxInBlock, block);

        // ... then we set the previous block for the new block and the
        // block after the new new block
        if (idxInBlock > 0) {
            block.setPreviousBlock( a(idxInBlock-1));
        } else {
            // if the block was inserted at the beginning,
            // then there's no previous block
            // this also handles the special case where the first block was
            // inserted in an empty list of blocks.
            block.setPreviousBlock((XPOIBlock) null);
        }
        block.setDocument(this);
        // if we have a block after the inserted one then we must set it's previous block
        // accordingly
        if (idxInBlock < blocks.size()-1) {
            a(idxInBlock+1).setPreviousBlock(block);
        }

        // Returns the id of the inserted block.
        return block.l();
    }
    
    public final int replaceBlock(int idxInBlock, XPOIBlock block) {
    	// Unlike insertBlock, the index must refer to an existing block.
    	if (idxInBlock < 0 || idxInBlock >= blocks.size()) {
            throw new IllegalArgumentException("idxInBlock is out of bounds. idxInBlock" + ": " + idxInBlock + ", blockIds.size" + ": " + blocks.size());
        }
        blocks.set(idxInBlock, block);
        if (idxInBlock > 0) {
            block.setPreviousBlock( a(idxInBlock-1));
        } else {
            // if the block was placed at the beginning,
            // then there's no previous block
            block.setPreviousBlock((XPOIBlock) null);
        }
        block.setDocument(this);
        // if we have a block after the replaced one then we must set it's previous block
        // accordingly
        if (idxInBlock < blocks.size()-1) {
            a(idxInBlock+1).setPreviousBlock(block);
        }
        return block.l();
    }

    /**
     * removes a block at the position 0 <= idxInBlock < blocks.size()
     * @param idxInBlock
     */
    public final void removeBlock(int idxInBlock) {
        // No bounds check: an invalid index throws from the list itself. The block that moves into
        // this position is relinked to its new predecessor.
        blocks.remove(idxInBlock);
        // if we have a block after the removed one then we must set it's previous block
        // accordingly
        if (idxInBlock < blocks.size()) {
            XPOIBlock nextBlock = a(idxInBlock);
            if (idxInBlock > 0) {
                nextBlock.setPreviousBlock(a(idxInBlock-1));
            } else {
                // if we removed the first element,
                // then we have no previous block any longer
                nextBlock.setPreviousBlock((XPOIBlock) null);
            }
        }
    }

    /**
     * @return the width
     */
    public final int getWidthValue() {
        // Without properties, the width reads as -1, the span as 1 and the merge as null.
        return props != null ? props.getWidth() : -1;
    }

    /**
     * @return the vertical merge type
     * */
    public final String getVerticalMerge() {
        return props != null ? props.getVMerge() : null;
    }

    /**
     * @return the span
     * */
    public final int getSpan() {
        return props != null ? props.getGridSpan() : 1;
    }

    public final String getTextDirection() {
        return props != null ? props.getVAlign() : TableCellProperties.a;
    }

    public final Shading getShading() {
        return props != null ? props.getShading() : null;
    }

	
    private TableCellProperties props;
    public Shading extractedCellShading;
    public BorderProperties extractedBorderProperties[];
    public TypedWidth extractedMargins[];
    public XCharacterProperties extractedCharacterProperties;
    @Override
    public final void onChildrenRead() {
        super.onChildrenRead();

        if (children != null) {
            for (XPOIStubObject stubObject : children) {
                if (stubObject instanceof XPOIBlock) {
                    // Parsed child blocks are appended after any blocks already present.
                    blocks.add((XPOIBlock) stubObject);
                }
                else if(stubObject instanceof TableCellProperties)
                {
                	props = (TableCellProperties)stubObject;
                }
            }
        }

        reset();
    }

    /**
     * Sets width of a table cell. It is defined in the unit of twip
     * 
     * @param width
     */
    public final void setWidthValue(final int width) {
        props.setWidth(width);
    }

    /**
     * set cell - > shading -> color
     * 
     * @param color
     */
    public final void setShadingColor(final int color) {
        Shading shading = props.getShading();
        // A missing shading is created so the fill can always be set.
        if(shading==null)
        {
        	shading = new Shading();
        }
            shading.setFill(ColorUtils.toHexColor(color, false));        
        props.setShading(shading);
    }

    public final void setVerticalAlignment(final String valign) {
        if (props != null) {
            props.setVMerge(valign);
        }
    }

    public final void setTextDirectionValue(final String textDir) {
        if (props != null) {
            props.setVAlign(textDir);
        }
    }

    /**
     * @param props the props to set
     */
    public final void setProperties(final TableCellProperties props) {
        this.props = props;
    }

    /**
     * @return the props
     */
    public final TableCellProperties getProperties() {
        return props;
    }


    /**
     * @return the width type, or null if the cell has no properties
     */
    public final String getWidthType() {
        return props != null ? props.getWidthType() : null;
    }

    /**
     * @param widthType the width type
     */
    public final void setWidthType(final String widthType) {
        if (props != null) {
            props.setWidthType(widthType);
        }
    }

    public final void setTopBorder(final BorderProperties borderProperties) {
        props.a(borderProperties);
    }
    public final void setLeftBorder(final BorderProperties borderProperties) {
        props.b(borderProperties);
    }
    public final void setBottomBorder(final BorderProperties borderProperties) {
        props.c(borderProperties);
    }
    public final void setRightBorder(final BorderProperties borderProperties) {
        props.d(borderProperties);
    }
    public final BorderProperties getTopBorder() {
        return props.l();
    }
    public final BorderProperties getLeftBorder() {
        return props.m();
    }
    public final BorderProperties getBottomBorder() {
        return props.n();
    }
    public final BorderProperties getRightBorder() {
        return props.o();
    }    
    public final XTableCell copyCell()
    {
    	try 
    	{
			// Blocks are cloned one by one and the properties are deep-copied. The extracted*
			// fields are not replaced here. A refused clone returns null.
			XTableCell newCell = (XTableCell)super.clone();
	         newCell.blocks = new ArrayList<XPOIBlock>();
	         for (int i=0; i < blocks.size(); i++)
	        	 newCell.blocks.add((XPOIBlock) this.blocks.get(i).clone());
			newCell.props = this.props != null ? this.props.c() : null;
			return newCell;
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}		
		
		return null;
    }
}
