/*
 * Pages a text box message two lines at a time. showTextbox opens the dialog form. bindViews then
 * takes its controls, strips color markers into highlight spans, wraps the remaining text to the
 * canvas width and resolves the speaker name. drawPage draws the visible pair and colors
 * characters inside spans. update calls advancePage on a key press, which moves to the next pair
 * and closes the dialog after the last. Wrapping, drawing and paging share lines, highlights,
 * lineIndex and charOffset.
 */
package com.talvotra.engine.bridge;

import com.talvotra.engine.animation.Sequence;
import com.talvotra.engine.animation.AnimationBundle;
import com.talvotra.engine.animation.Player;
import com.talvotra.engine.event.action.ShowTextboxAction;
import com.talvotra.engine.gamedata.GameData;
import com.talvotra.engine.gamedata.GameDataItem;
import com.talvotra.engine.gamedata.TextRef;
import com.talvotra.engine.ui.Button;
import com.talvotra.engine.ui.Form;
import com.talvotra.engine.ui.Label;
import com.talvotra.engine.ui.UiManager;
import com.talvotra.engine.input.InputManager;
import com.talvotra.platform.render.RenderTarget;
import com.talvotra.platform.render.TextMetrics;
import com.talvotra.ui.control.TouchListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TextPageView extends BaseDialogScene {
    int originX;
    int originY;
    String speakerName;
    /**
     * Wrapped lines of the marker-free text, in order; nulled when the dialog closes.
     */
    List lines;
    /**
     * ColorSpan entries whose start and count index into the whole marker-free text, not into a
     * single line.
     */
    List highlights;
    /**
     * Index of the first of the two visible lines; moves in steps of 2.
     */
    private int lineIndex;
    /**
     * Number of characters in all lines before lineIndex, used by drawLines to map a line position
     * to a text position.
     */
    private int charOffset;
    Form dialog;
    Label scrollView;
    Button canvas;
    ShowTextboxAction textbox;
    Player renderer;
    AnimationBundle fontSet;
    /**
     * True while key paging is off: set by showTextbox and after the last page, cleared by
     * bindViews.
     */
    private boolean finished;
    private TouchListener touchListener;

    public TextPageView() {
        super();
        this.touchListener = new PageRefreshHandler(this);
    }

    /**
     * Moves index by step (1 forward or -1 back) until a prefix of that length fits maxWidth and
     * one more character would not, or the text end is reached. At 10 px per character and
     * maxWidth 100, it stops at 10. An index at or past the end is returned unchanged.
     */
    private int findBreakIndex(String text, int maxWidth, int index, int step) {
        if(index >= text.length()) {
            return index;
        }

        while(true) {
            if(this.helper.measureWidth(text.substring(0, index)) <= maxWidth && this.helper.measureWidth(text.substring(0, index + 1)) > maxWidth) {
                break;
            }

            index += step;
            if(index == text.length()) {
                break;
            }
        }

        return index;
    }

    /**
     * Returns the first span whose range [start, start + count) contains the text position, or
     * null.
     */
    private ColorSpan findHighlightAt(int position) {
        ColorSpan info;
        Iterator iterator = this.highlights.iterator();
        do {
            if(!iterator.hasNext()) {
                return null;
            }

            info = (ColorSpan)iterator.next();
        } while(position < info.start || position >= info.start + info.count);

        return info;
    }

    // Strips "[0X<8 hex digits>]...[\]" color markers and records each colored span.
    private String extractMarkers(String text, List markers) {
        StringBuffer buffer = new StringBuffer(text);
        int offset = 0;
        int start = text.indexOf("[0X");
        int count = 0;
        while(start != -1) {
            int colorStart = start + 3;
            int colorEnd = colorStart + 8;
            // The 8 hex digits are parsed as a long and narrowed, so all 32 bits end up in the
            // int.
            int color = (int)Long.parseLong(text.substring(colorStart, colorEnd), 16);
            int end = text.indexOf("[\\]");
            if(end != -1) {
                int removed = count * 14;
                // The end marker is deleted before the start marker so the start marker's buffer
                // indexes still hold. Each earlier pair removed 15 characters; offset adding end +
                // 2 per pair and removed subtracting 14 per pair map a position in the cut text
                // back to buffer.
                buffer.delete(end + offset - removed, end + offset - removed + 3);
                buffer.delete(start + offset - removed, colorEnd + 1 + offset - removed);
                // Example: "ab[0XFF0000FF]red[\]c" becomes "abredc" with a span at start 2 and
                // count 17 - 13 - 1 = 3.
                markers.add(new ColorSpan(this, color, start + offset - removed, end - colorEnd - 1));
                offset += end + 2;
            }

            text = text.substring(end + 3);
            start = text.indexOf("[0X");
            ++count;
        }

        return buffer.toString();
    }

    /**
     * Wraps the marker-free text into lines no wider than maxWidth. A newline ends a line unless
     * the text before it, less one character, already reaches maxWidth. Otherwise the previous
     * line's length seeds the break search, which steps back if that prefix is too wide and
     * forward if not. A non-empty breakChars moves the break to just after the nearest such
     * character. Any exception is printed, and the lines built so far are returned.
     */
    private List splitSubsections(String text, TextMetrics metrics, int maxWidth, String breakChars) {
        List result = new ArrayList();
        String rest = this.extractMarkers(text, this.highlights);
        // Starting at 1 keeps the short-remainder branch, which reads the last result, from
        // running while result is empty.
        int lastIndex = 1;
        try {
            while(!rest.equals("")) {
                int index = rest.indexOf("\n");
                if(index > 0 && metrics.measureWidth(rest.substring(0, index - 1)) >= maxWidth) {
                    index = -1;
                }

                if(index == -1) {
                    if(lastIndex > rest.length()) {
                        if(metrics.measureWidth(rest) > metrics.measureWidth((CharSequence)result.get(result.size() - 1))) {
                            index = this.findBreakIndex(rest, maxWidth, 1, 1);
                        }
                        else {
                            index = rest.length();
                        }
                    }
                    else {
                        index = this.findBreakIndex(rest, maxWidth, lastIndex, metrics.measureWidth(rest.substring(0, lastIndex)) > maxWidth ? -1 : 1);
                    }

                    if(!breakChars.equals("") && index < rest.length()) {
                        int position = index;
                        do {
                            if(breakChars.indexOf(rest.substring(position - 1, position)) != -1) {
                                index = position;
                                break;
                            }
                        }
                        while(--position != 0);
                    }
                }

                result.add(rest.substring(0, index));
                if(index == rest.length()) {
                    rest = "";
                }
                else {
                    rest = rest.substring(index);
                    if(rest.substring(0, 1).equals("\n")) {
                        rest = rest.substring(1);
                    }
                }

                lastIndex = index;
            }

            return result;
        }
        catch(Exception e) {
            System.out.println(new StringBuilder("getSubsection:").append(e).toString());
        }

        return result;
    }

    /**
     * Style 0 sets the color from getDuration and the font size from getAlign, draws the speaker
     * name at the origin and puts the lines from row 1. Style 1 draws lines from row 0 without a
     * name. Other styles draw nothing.
     */
    static void drawPage(TextPageView view, RenderTarget target) {
        switch(view.textbox.getStyle()) {
        case 0:
            target.setColor(view.textbox.getDuration());
            view.helper.setFontSize(view.textbox.getAlign());
            target.drawText(view.speakerName, view.originX, view.originY, 20);
            view.drawLines(target, 1);
            break;
        case 1:
            view.drawLines(target, 0);
            break;
        default:
            break;
        }
    }

    /**
     * Draws the speaking actor's animation at x, y. getOffsetY gives the sprite, whose animation
     * set picks the group, and getWidth picks the sequence; -1 in any of them skips drawing. The
     * player advances on each call.
     */
    static void drawPortrait(TextPageView view, RenderTarget target, int x, int y) {
        short actorId = view.textbox.getOffsetY();
        if(actorId != -1) {
            short groupId = view.gameScene.getSprite(actorId).getAnimSetId();
            short animationIndex = view.textbox.getWidth();
            if(groupId != -1 && animationIndex != -1) {
                Sequence animation = view.fontSet.getAnimations()[groupId].getSequences()[animationIndex];
                view.renderer.advance(animation);
                view.renderer.draw(target, animation, x, y, false);
            }
        }
    }

    /**
     * Draws up to two lines from lineIndex at rows firstRow and firstRow + 1. With spans, each
     * line is cut into runs: plain runs in the canvas fore color reach up to the next highlighted
     * character, and colored runs last count characters, or the span's remaining characters left
     * over from the line before.
     */
    private void drawLines(RenderTarget target, int firstRow) {
        this.helper.setFontSize(this.canvas.getFontSize());
        int lineHeight = this.helper.getLineHeight();
        int consumed = 0;
        for(int row = 0; row < 2; ++row) {
            int x = this.originX;
            int lineNo = this.lineIndex + row;
            if(lineNo >= this.lines.size()) {
                continue;
            }

            String line = (String)this.lines.get(lineNo);
            int y = this.originY + (firstRow + row) * lineHeight;
            if(this.highlights.size() > 0) {
                if(row > 0) {
                    consumed += ((String)this.lines.get(lineNo - 1)).length() * row;
                }

                int end;
                for(int position = 0; position < line.length(); position = end + 1) {
                    ColorSpan info = this.findHighlightAt((position + this.charOffset) + consumed);
                    String segment;
                    if(info == null) {
                        target.setColor(this.canvas.getForeColor());
                        int length = 0;
                        for(int next = position + 1; next < line.length(); ++next) {
                            if(this.findHighlightAt((next + this.charOffset) + consumed) != null) {
                                break;
                            }

                            ++length;
                        }

                        segment = line.substring(position, position + length + 1);
                        end = position + length;
                    }
                    else {
                        target.setColor(info.color);
                        // Example: span at 2 with count 3, lines "abre" and "dc". Row 0 draws
                        // "ab"; stop 5 is then clipped to 4, leaving remaining 1, so "re" is
                        // drawn. Row 1 looks up 4, still in the span, and draws "d".
                        int stop = info.remaining > 0 ? info.remaining + position : info.count + position;
                        if(stop > line.length()) {
                            info.remaining = stop - line.length();
                            stop = line.length();
                        }

                        segment = line.substring(position, stop);
                        end = position + (stop - position - 1);
                    }

                    target.drawText(segment, x, y, 20);
                    x += this.helper.measureWidth(segment);
                }
            }
            else {
                target.setColor(this.canvas.getForeColor());
                target.drawText(line, x, y, 20);
            }
        }
    }

    /**
     * Adds the lengths of the shown lines to charOffset and moves on by 2. When no line remains,
     * it sets finished and closes the dialog. It does nothing while lines is null.
     */
    final void advancePage() {
        if(this.lines != null) {
            int line;
            for(line = this.lineIndex; line < this.lineIndex + 2; ++line) {
                if(line >= this.lines.size()) {
                    continue;
                }

                this.charOffset += ((String)this.lines.get(line)).length();
            }

            this.lineIndex += 2;
            if(this.lineIndex >= this.lines.size()) {
                this.finished = true;
                this.dialog.close();
                return;
            }
        }
    }

    /**
     * Takes the form's controls and builds the page state. highlights is created and the canvas
     * font size set before splitting, because the split fills the list and measures with that
     * font. The wrap width is the canvas client width. Speaker id -1 means no name, and clearing
     * finished turns on key paging.
     */
    public final void bindViews(Form form, Button button, Label label) {
        this.dialog = form;
        this.dialog.removeBasePaintEvent();
        this.dialog.addCloseListener(new PageResetHandler(this));
        this.canvas = button;
        this.canvas.addTouchUpListener(this.touchListener);
        this.canvas.addPainterListener(new PagePaintHandler(this));
        this.scrollView = label;
        if(this.scrollView != null) {
            this.scrollView.addTouchUpListener(this.touchListener);
            this.scrollView.removeBasePaintEvent();
            this.scrollView.addPainterListener(new ScenePaintHandler(this, label));
        }

        this.lineIndex = 0;
        this.originX = this.canvas.getClientRectangle().left;
        this.originY = this.canvas.getClientRectangle().top;
        int width = this.canvas.getClientRectangle().width;
        String text = this.textbox.getText();
        this.highlights = new ArrayList();
        this.helper.setFontSize(this.canvas.getFontSize());
        this.lines = this.splitSubsections(text, this.helper, width, "");
        GameDataItem[] items = ((GameData)EngineFacade.getInstance().getModule(4)).getList2();
        short speakerId = this.textbox.getSpeakerId();
        if(speakerId != -1) {
            this.speakerName = ((TextRef)items[speakerId]).getText();
        }
        else {
            this.speakerName = null;
        }

        this.charOffset = 0;
        this.finished = false;
    }

    /**
     * Creates the animation player once from the scene owner's bundle and resets it on each call.
     * finished stays true so update does not page until bindViews has built the lines.
     */
    public final void showTextbox(ShowTextboxAction action) {
        if(this.renderer == null) {
            this.fontSet = this.gameScene.getOwner().getAnimation();
            this.renderer = new Player(this.fontSet);
        }

        this.renderer.reset();
        this.setManualUpdate(action.isAutoClose());
        this.textbox = action;
        Form form = UiManager.getInstance().createDialog(new StringBuilder(String.valueOf(this.textbox.getOffsetX())).append(".u").toString());
        form.showDialog();
        this.attachForm(form);
        this.finished = true;
    }

    @Override
    public final void update() {
        super.update();
        // Pages forward only while paging is on and a key in mask 65536 was just pressed.
        if(!this.finished && InputManager.isAnyJustPressed(65536)) {
            this.advancePage();
        }
    }

    @Override
    public final void dispose() {
        super.dispose();
        this.speakerName = null;
        this.dialog = null;
        this.canvas = null;
        this.scrollView = null;
        this.fontSet = null;
        // Releasing and nulling the player makes a later showTextbox build a new one.
        if(this.renderer != null) {
            this.renderer.release();
            this.renderer = null;
        }

        if(this.lines != null) {
            this.lines.clear();
            this.lines = null;
        }

        if(this.highlights != null) {
            this.highlights.clear();
            this.highlights = null;
        }
    }
}
