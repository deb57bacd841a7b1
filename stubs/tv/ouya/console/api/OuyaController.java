// Stand-in for the OUYA ODK's OuyaController (a device): records the buttons and the left stick of player 0's controller.
package tv.ouya.console.api;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.HashSet;
import java.util.Set;

public class OuyaController {

    public static final int BUTTON_DPAD_UP = KeyEvent.KEYCODE_DPAD_UP;
    public static final int BUTTON_DPAD_DOWN = KeyEvent.KEYCODE_DPAD_DOWN;
    public static final int BUTTON_DPAD_LEFT = KeyEvent.KEYCODE_DPAD_LEFT;
    public static final int BUTTON_DPAD_RIGHT = KeyEvent.KEYCODE_DPAD_RIGHT;

    public static final int AXIS_LS_X = MotionEvent.AXIS_X;
    public static final int AXIS_LS_Y = MotionEvent.AXIS_Y;

    /** The only controller here: player 0's. */
    private static OuyaController sPlayer0 = new OuyaController();

    private final Set<Integer> mPressed = new HashSet<Integer>();
    private float mAxisX = 0f;
    private float mAxisY = 0f;

    /** Starts with a controller at rest. */
    public static void init(Context pContext) {
        sPlayer0 = new OuyaController();
    }

    public static boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
        if (!isButton(pKeyCode)) {
            return false;
        }
        sPlayer0.mPressed.add(pKeyCode);
        return true;
    }

    public static boolean onKeyUp(int pKeyCode, KeyEvent pEvent) {
        if (!isButton(pKeyCode)) {
            return false;
        }
        sPlayer0.mPressed.remove(pKeyCode);
        return true;
    }

    public static boolean onGenericMotionEvent(MotionEvent pEvent) {
        sPlayer0.mAxisX = pEvent.getAxisValue(MotionEvent.AXIS_X);
        sPlayer0.mAxisY = pEvent.getAxisValue(MotionEvent.AXIS_Y);
        return true;
    }

    public static OuyaController getControllerByPlayer(int pPlayer) {
        return pPlayer == 0 ? sPlayer0 : null;
    }

    public boolean getButton(int pButton) {
        return mPressed.contains(pButton);
    }

    public float getAxisValue(int pAxis) {
        return pAxis == AXIS_LS_X ? mAxisX : pAxis == AXIS_LS_Y ? mAxisY : 0f;
    }

    /** The controller's buttons: the D-pad, O U Y A, the shoulder and stick buttons and the menu button. */
    private static boolean isButton(int pKeyCode) {
        return (pKeyCode >= KeyEvent.KEYCODE_DPAD_UP && pKeyCode <= KeyEvent.KEYCODE_DPAD_CENTER)
                || (pKeyCode >= KeyEvent.KEYCODE_BUTTON_A && pKeyCode <= KeyEvent.KEYCODE_BUTTON_THUMBR)
                || pKeyCode == KeyEvent.KEYCODE_MENU;
    }
}
