/*
 * Turns hover and cursor commands over editable text into accessibility events. Hover events for
 * one instance go to handleHoverEvent, which keeps the last text, last cursor offset, a sticky
 * moved flag and a velocity tracker between calls to decide whether to read the whole text, one
 * character or the word under the cursor. The static move and select methods read the editor's
 * text and selection through getExtractedText and ask a shared segmenter from createSegmenter for
 * the next or previous range. They then set the new selection through the InputConnection and
 * report it with sendTraversalEvent. Every event leaves through the view's parent in
 * dispatchEvent.
 */
package com.google.android.apps.accessibility;

import android.annotation.TargetApi;
import android.text.Editable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;

import java.util.Arrays;
import java.util.Locale;

@TargetApi(16)
public class TextAccessibilityHelper {
    /**
     * Default-locale word iterator, used only to find the word read on fast hover movement; it is
     * given the extracted text on each such use.
     */
    private final java.text.BreakIterator boundaries = java.text.BreakIterator.getWordInstance();
    /**
     * Cursor offset at the last announcement, compared with the new offset to detect a move of
     * five or more characters.
     */
    private int lastOffset;
    /**
     * Once set, stays true until the text changes, so after the first far move every change of
     * offset is announced.
     */
    private boolean moved;
    /**
     * Text read on the last hover; null after a hover enter, which forces the whole text to be
     * read again.
     */
    private String previousText;
    /**
     * Obtained once and fed every hover event, so its velocity spans the whole hover gesture.
     */
    private VelocityTracker velocityTracker = VelocityTracker.obtain();

    public final boolean handleHoverEvent(AccessibleView view, InputConnection connection, AccessibleTextItem textItem, MotionEvent event) {
        this.velocityTracker.addMovement(event);
        // Only hover move (7) and hover enter (9) lead to an announcement; every other action
        // still returns true, so the event counts as handled.
        switch (event.getAction()) {
            case 7:
                break;
            case 9:
                this.previousText = null;
                break;
            default:
                return true;
        }
        announceSelection(view, connection, textItem);
        return true;
    }

    /**
     * True only when the view is enabled and the system accessibility manager reports
     * accessibility on.
     */
    public static boolean isAccessibilityEnabled(View view) {
        return view.isEnabled() && ((AccessibilityManager) view.getContext().getSystemService("accessibility")).isEnabled();
    }

    private void announceSelection(AccessibleView view, InputConnection inputConnection, AccessibleTextItem textItem) {
        boolean farMove = false;
        // Without an input connection nothing is announced, because the cursor offset comes from
        // the extracted text.
        if (inputConnection != null) {
            String charSequence = textItem.getText().toString();
            boolean textChanged = this.previousText == null || !this.previousText.equals(charSequence);
            ExtractedText extractedText = getExtractedText(inputConnection);
            // Cursor position in editor coordinates, since the extracted selection is relative to
            // startOffset.
            int offset = extractedText.startOffset + extractedText.selectionStart;
            // New text, or the first hover after an enter, is read in full and tracking restarts
            // from this offset.
            if (textChanged) {
                this.previousText = charSequence;
                this.lastOffset = offset;
                this.moved = false;
                announceTextRange(view, charSequence, 0, charSequence.length());
                return;
            }
            boolean wasMoved = this.moved;
            // Example: with lastOffset 10, offset 12 announces nothing while moved is false;
            // offset 16 sets moved, and from then on offset 17 is announced too.
            if (Math.abs(this.lastOffset - offset) >= 5) {
                farMove = true;
            }
            this.moved = farMove | wasMoved;
            if (this.moved && offset != this.lastOffset) {
                int textRangeBegin;
                this.lastOffset = offset;
                // Velocity in pixels per second along x.
                this.velocityTracker.computeCurrentVelocity(1000);
                // Slow movement announces a single character, fast movement the surrounding range.
                if (Math.abs(this.velocityTracker.getXVelocity()) < 50.0f) {
                    announceTextRange(view, charSequence, offset, offset + 1);
                    return;
                }
                this.boundaries.setText(extractedText.text.toString());
                // Searching before offset + 1 keeps a cursor on a word's first character inside
                // that word: in "hello world" offset 6 or 7 gives preceding 6 and following 11,
                // the range of "world". The min keeps the argument within the text.
                textRangeBegin = this.boundaries.preceding(Math.min(offset + 1, extractedText.text.length()));
                // -1 is BreakIterator.DONE; it falls back to the text start here and to the text
                // end below.
                if (textRangeBegin == -1) {
                    textRangeBegin = 0;
                }
                int textRangeEnd = this.boundaries.following(textRangeBegin);
                if (textRangeEnd == -1) {
                    textRangeEnd = extractedText.text.length();
                }
                announceTextRange(view, charSequence, textRangeBegin, textRangeEnd);
            }
        }
    }

    /**
     * Reads the word ending at previous as a text-changed event (16), unless previous is 0 or
     * follows a space; e.g. "hi there" with previous 8 sends the range [3,8].
     */
    public static void announceWordAt(View view, Editable edit, int previous, int next) {
        TextSegmenter textSegmenter = createSegmenter(view, edit.toString(), 2);
        if (previous > 0 && edit.charAt(previous - 1) != ' ') {
            int[] previousBoundary = textSegmenter.previousBoundary(previous);
            if (previousBoundary != null) {
                sendAccessibilityEvent(view, edit, previousBoundary[0], previousBoundary[1], 16);
            }
        }
    }

    public static void announceText(View view, CharSequence text, int addedCount) {
        // Sends the whole text as a text-changed event (16).
        sendAccessibilityEvent(view, text, 0, text.length(), 16);
    }

    private static void announceTextRange(View view, CharSequence text, int fromIndex, int toIndex) {
        // 8192 is the text-selection-changed event type; the range marks the part to be read.
        sendAccessibilityEvent(view, text, fromIndex, toIndex, 8192);
    }

    public static void sendAccessibilityEvent(View view, CharSequence text, int fromIndex, int toIndex, int eventType) {
        // Nothing is built or sent unless isAccessibilityEnabled is true.
        if (isAccessibilityEnabled(view)) {
            AccessibilityEvent obtain = AccessibilityEvent.obtain(eventType);
            view.onInitializeAccessibilityEvent(obtain);
            view.onPopulateAccessibilityEvent(obtain);
            obtain.setContentDescription(text);
            // The text sits at index 0 and a single space at index 1 of the event's text list; the
            // item count is the text length plus one.
            obtain.getText().add(0, text);
            obtain.getText().add(1, " ");
            obtain.setFromIndex(fromIndex);
            obtain.setToIndex(toIndex);
            obtain.setItemCount(text.length() + 1);
            dispatchEvent(view, obtain);
        }
    }

    /**
     * Types 1, 2 and 8 select character, word and line segmenting; any other value returns null,
     * and callers must check for it. The segmenters are shared, so each call replaces the text
     * seen by earlier callers; a new locale makes a new segmenter.
     */
    public static TextSegmenter createSegmenter(View view, String text, int line) {
        TextSegmenter textSegmenter = null;
        Locale locale = view.getContext().getResources().getConfiguration().locale;
        switch (line) {
            case 1:
                textSegmenter = CharacterSegmenter.getInstance(locale);
                break;
            case 2:
                textSegmenter = WordSegmenter.getWordInstance(locale);
                break;
            case 8:
                textSegmenter = LineSegmenter.getInstance();
                break;
        }
        if (textSegmenter != null) {
            textSegmenter.setText(text);
        }
        return textSegmenter;
    }

    /**
     * Asks for the whole text, with maximal character and line hints; offsets in the result are
     * relative to startOffset, which callers add back before setSelection.
     */
    static ExtractedText getExtractedText(InputConnection inputConnection) {
        ExtractedTextRequest extractedTextRequest = new ExtractedTextRequest();
        extractedTextRequest.flags = 1;
        extractedTextRequest.hintMaxChars = Integer.MAX_VALUE;
        extractedTextRequest.hintMaxLines = Integer.MAX_VALUE;
        return inputConnection.getExtractedText(extractedTextRequest, 0);
    }

    /**
     * Moves the cursor to the end of the next segment at or after the selection end and reports
     * that segment as traversed forward (256). Example with word type on "hello world" and the
     * cursor at 5: the segment is [6,11] and the cursor goes to 11. Returns null and leaves the
     * selection alone when the type is unknown or no segment remains; the array returned is the
     * segmenter's shared range.
     */
    public static int[] moveNextSegment(View view, InputConnection inputConnection, int segmentType) {
        ExtractedText extractedText = getExtractedText(inputConnection);
        String charSequence = extractedText.text.toString();
        TextSegmenter createSegmenter = createSegmenter(view, charSequence, segmentType);
        if (createSegmenter == null) {
            return null;
        }
        int[] nextBoundary = createSegmenter.nextBoundary(Math.max(0, extractedText.selectionEnd));
        if (nextBoundary == null) {
            return null;
        }
        int end = nextBoundary[1];
        inputConnection.setSelection(end + extractedText.startOffset, end + extractedText.startOffset);
        sendTraversalEvent(view, charSequence, 256, segmentType, nextBoundary[0], nextBoundary[1], false);
        return nextBoundary;
    }

    /**
     * Moves back one segment from the selection end and reports it as traversed backward (512).
     * For characters the cursor collapses at the found range's end; for other types the found
     * range is selected. If no range is found, [0,0] is used, so the cursor goes to the text
     * start.
     */
    public static int[] movePreviousSegment(View view, InputConnection inputConnection, int segmentType) {
        ExtractedText extractedText = getExtractedText(inputConnection);
        String charSequence = extractedText.text.toString();
        TextSegmenter createSegmenter = createSegmenter(view, charSequence, segmentType);
        if (createSegmenter == null) {
            return null;
        }
        int max = Math.max(0, extractedText.selectionEnd);
        int length = max < 0 ? charSequence.length() : max;
        // The character type steps back one first: cursor 5 gives 4, then range [3,4] and the
        // cursor at 4.
        if (segmentType == 1) {
            length--;
        } else if (segmentType == 2) {
            int[] currentBoundary = createSegmenter.previousBoundary(length);
            if (currentBoundary != null && currentBoundary[1] >= length) {
                length = currentBoundary[0];
            }
        }
        int[] previousBoundary = createSegmenter.previousBoundary(length);
        if (previousBoundary == null) {
            previousBoundary = new int[]{0, 0};
        }
        if (segmentType == 1) {
            inputConnection.setSelection(previousBoundary[1] + extractedText.startOffset, previousBoundary[1] + extractedText.startOffset);
        } else {
            inputConnection.setSelection(previousBoundary[0] + extractedText.startOffset, previousBoundary[1] + extractedText.startOffset);
        }
        sendTraversalEvent(view, charSequence, 512, segmentType, previousBoundary[0], previousBoundary[1], false);
        return previousBoundary;
    }

    /**
     * Extends the selection: the start stays and the end moves to the end of the next segment
     * after the current end. On "hello world" with the cursor at 0 and word type, successive calls
     * give [0,5] then [0,11]. Returns a new array in editor coordinates.
     */
    public static int[] selectNextSegment(View view, InputConnection inputConnection, int unitType) {
        ExtractedText extractedText = getExtractedText(inputConnection);
        String charSequence = extractedText.text.toString();
        TextSegmenter createSegmenter = createSegmenter(view, charSequence, unitType);
        if (createSegmenter == null) {
            return null;
        }
        int selectionStart = extractedText.selectionStart + extractedText.startOffset;
        int[] nextBoundary = createSegmenter.nextBoundary(Math.max(0, extractedText.selectionEnd + extractedText.startOffset));
        if (nextBoundary == null) {
            return null;
        }
        int selectionEnd = nextBoundary[1] + extractedText.startOffset;
        inputConnection.setSelection(selectionStart, selectionEnd);
        // 3 is Log.DEBUG; the substrings are built only when debug logging is on for this tag.
        if (Log.isLoggable("TextAccessibilityHelper", 3)) {
            Log.d("TextAccessibilityHelper", String.format("Range covers '%s'. Selection is '%s'", new Object[]{charSequence.substring(nextBoundary[0], nextBoundary[1]), charSequence.substring(selectionStart, selectionEnd)}));
            Log.d("TextAccessibilityHelper", String.format("Range %s, e.startOffset %s, e.selectionStart %s, e.selectionEnd %s, selectionStart %s, newSelectionEnd %s", new Object[]{Arrays.toString(nextBoundary), Integer.valueOf(extractedText.startOffset), Integer.valueOf(extractedText.selectionStart), Integer.valueOf(extractedText.selectionEnd), Integer.valueOf(selectionStart), Integer.valueOf(selectionEnd)}));
        }
        sendTraversalEvent(view, charSequence, 256, unitType, selectionStart, selectionEnd, true);
        return new int[]{selectionStart, selectionEnd};
    }

    /**
     * Shrinks the selection from its end by one segment: the end moves to the start of the
     * previous segment (for characters, to the end of the range found one step back), and the
     * start follows if the end passes it. On "hello world" selected [0,11] with word type,
     * successive calls give [0,6] then [0,0].
     */
    public static int[] moveCursorSegment(View view, InputConnection inputConnection, int unitType) {
        ExtractedText extractedText = getExtractedText(inputConnection);
        String charSequence = extractedText.text.toString();
        TextSegmenter createSegmenter = createSegmenter(view, charSequence, unitType);
        if (createSegmenter == null) {
            Log.d("TextAccessibilityHelper", "Null iterator");
            return null;
        }
        int selectionStart = extractedText.selectionStart + extractedText.startOffset;
        int max = Math.max(0, extractedText.selectionEnd + extractedText.startOffset);
        if (unitType == 1) {
            max--;
        }
        int[] previousBoundary = createSegmenter.previousBoundary(max);
        // [0,0] on failure sends the selection end to the text start.
        if (previousBoundary == null) {
            previousBoundary = new int[]{0, 0};
        }
        int selectionEnd;
        if (unitType == 1) {
            selectionEnd = previousBoundary[1] + extractedText.startOffset;
        } else {
            selectionEnd = previousBoundary[0] + extractedText.startOffset;
        }
        if (selectionEnd < selectionStart) {
            selectionStart = selectionEnd;
        }
        inputConnection.setSelection(selectionStart, selectionEnd);
        if (Log.isLoggable("TextAccessibilityHelper", 3)) {
            Log.d("TextAccessibilityHelper", String.format("Range covers '%s'. Selection is '%s'", new Object[]{charSequence.substring(previousBoundary[0], previousBoundary[1]), charSequence.substring(selectionStart, selectionEnd)}));
            Log.d("TextAccessibilityHelper", String.format("Range %s, e.startOffset %s, e.selectionStart %s, e.selectionEnd %s, selectionStart %s, newSelectionEnd %s", new Object[]{Arrays.toString(previousBoundary), Integer.valueOf(extractedText.startOffset), Integer.valueOf(extractedText.selectionStart), Integer.valueOf(extractedText.selectionEnd), Integer.valueOf(selectionStart), Integer.valueOf(selectionEnd)}));
        }
        sendTraversalEvent(view, charSequence, 512, unitType, selectionStart, selectionEnd, true);
        return new int[]{selectionStart, selectionEnd};
    }

    /**
     * Selection changes use event type 8192, plain traversals 131072; action and granularity carry
     * the direction and the unit. Unlike sendAccessibilityEvent, it does not check whether
     * accessibility is enabled.
     */
    private static void sendTraversalEvent(View view, CharSequence text, int action, int granularity, int fromIndex, int toIndex, boolean selected) {
        AccessibilityEvent obtain = AccessibilityEvent.obtain(selected ? 8192 : 131072);
        view.onInitializeAccessibilityEvent(obtain);
        view.onPopulateAccessibilityEvent(obtain);
        obtain.setContentDescription(text);
        obtain.setFromIndex(fromIndex);
        obtain.setToIndex(toIndex);
        obtain.setAction(action);
        obtain.setMovementGranularity(granularity);
        obtain.setItemCount(text.length());
        obtain.getText().add(0, text);
        if (Log.isLoggable("TextAccessibilityHelper", 3)) {
            Log.d("TextAccessibilityHelper", String.format("The event has %d to %d of %s.", new Object[]{Integer.valueOf(fromIndex), Integer.valueOf(toIndex), text}));
        }
        dispatchEvent(view, obtain);
    }

    /**
     * Events go through the parent's requestSendAccessibilityEvent; a view with no parent drops
     * them.
     */
    private static void dispatchEvent(View target, AccessibilityEvent event) {
        ViewParent parent = target.getParent();
        if (parent != null) {
            parent.requestSendAccessibilityEvent(target, event);
        }
    }
}
