/*
 * Holds one process-wide Context that init stores and getContext returns; it stays null until init
 * runs.
 */
package com.torritix.epicstrike;

import android.content.Context;

public class ContextHelper {
    
    private static Context CONTEXT_INSTANCE = null;

    public static void init(Context context){
        CONTEXT_INSTANCE = context;
    }

    public static Context getContext(){
        return CONTEXT_INSTANCE;
    }
}
