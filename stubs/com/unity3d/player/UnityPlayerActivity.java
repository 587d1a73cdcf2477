package com.unity3d.player;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

/**
 * Stand-in for Unity's player activity: a plain dark surface where the game would render.
 */
public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View surface = new View(this);
        surface.setBackgroundColor(Color.DKGRAY);
        setContentView(surface);
    }
}
