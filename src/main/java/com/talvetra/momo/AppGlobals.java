package com.talvetra.momo;

import com.talvetra.mmutil.app.AppContext;

/** The application context (AppContext) under the name that the game code uses. */
public class AppGlobals extends AppContext {
}
