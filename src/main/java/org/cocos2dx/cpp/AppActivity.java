package org.cocos2dx.cpp;

import android.app.Activity;

// Plain stand-in for the game's launcher activity, which runs the Cocos2d-x engine outside this project.
public class AppActivity extends Activity {
}
