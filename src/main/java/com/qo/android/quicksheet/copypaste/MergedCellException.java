/*
 * Checked exception carrying a string resource id for the message shown when a paste meets a
 * merged cell.
 */
package com.qo.android.quicksheet.copypaste;

public class MergedCellException extends Exception
{
	private final int messageID;
	
	public MergedCellException(int messageID)
	{
		this.messageID=messageID;
	}

	public final int getMessageID()
	{
		return messageID;
	}

}
