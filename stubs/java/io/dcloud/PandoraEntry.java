package io.dcloud;

import android.app.Activity;

/**
 * Stand-in for the DCloud web runtime's launcher Activity (the host program, not rebuilt here): a
 * plain Activity whose lifecycle methods the app overrides.
 */
public class PandoraEntry extends Activity {
}
