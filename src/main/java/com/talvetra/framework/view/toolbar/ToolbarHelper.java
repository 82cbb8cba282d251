package com.talvetra.framework.view.toolbar;

/**
 * The helper of a screen's toolbar, handed to the pages that the screen shows.
 */
public class ToolbarHelper {
}
