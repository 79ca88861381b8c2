/*
 * Series tool that starts with a duration of 100, with animating and looping on, and sets its
 * animation to Animations.DEFAULT while its listener list is created.
 */
package com.talverex.teechart.tools2;

import com.talverex.teechart.events.Animation;
import com.talverex.teechart.events.Animations;
import com.talverex.teechart.localization.LanguageText;

/**
 * Series animation tool.
 */
public class SeriesAnimTool extends SeriesTool
{
    protected transient Animation animation;

    private int duration;

    private boolean animating;

    private boolean looping;

    /**
     * Creates the tool with a duration of 100.
     */
    public SeriesAnimTool()
    {
        super();

        this.duration = 100;
        this.animating = true;
        this.looping = true;
    }

    /**
     * @return The localized tool name.
     */
    @Override
    public final String getToolName()
    {
        return LanguageText.getText("SeriesAnimTool");
    }

    @Override
    protected final Object createListeners()
    {
    	// Runs from the ChartTool constructor, before this constructor's body; animation has no
    	// initializer, so the value set here is kept.
    	this.animation = Animations.DEFAULT;

        return super.createListeners();
    }
}
