/*
 * Shows a confirmation dialog pinned to the bottom, built from its arguments; a button click goes
 * to one listener and then the dialog closes. The layout's RouteInfoBinding variables carry the
 * dialog's text: title holds the body, label the left button's title, caption the countdown
 * number, and loaded whether the countdown shows. When counting, a main-thread Runnable lowers
 * remaining once a second and closes the dialog at zero. A button click or the destruction of the
 * view removes the pending tick, so the tick never runs against a dismissed dialog or a destroyed
 * binding.
 */
package dialog;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.cyrifen.tmap.tmapsdk.ui.R;

import navigation.ui.binding.RouteInfoBinding;

/**
 * A question at the bottom of the screen with two buttons (ids btn_left and btn_right). Arguments:
 * "body", "leftButtonTitle", "rightButtonTitle", and with "countType" a countdown of "count"
 * seconds after which the dialog closes by itself, as if neither button was pressed.
 */
public class ConfirmBottomDialog extends DialogFragment {

    public interface OnDialogButtonListener {
        void onButtonClick(View view);
    }

    /**
     * Set through setListener; it may be null, in which case a click only closes the dialog.
     */
    public OnDialogButtonListener listener;

    public RouteInfoBinding binding;

    /**
     * Seconds left in the countdown; it stays 0 when countType is false.
     */
    public int remaining;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Example: with count 3, the dialog shows 3, then 2 after one second and 1 after two, and it
     * closes after three without calling the listener.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            remaining--;
            if (remaining <= 0) {
                // dismissAllowingStateLoss lets the close go through even after the host has saved
                // its state.
                dismissAllowingStateLoss();
                return;
            }
            showCount();
            // Re-posts itself, so exactly one tick is pending while counting.
            handler.postDelayed(this, 1000);
        }
    };

    public void setListener(OnDialogButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The confirm layout is wrapped in a RouteInfoBinding with no binding component.
        binding = new RouteInfoBinding(null, inflater.inflate(R.layout.bottom_confirm_dialog, container, false));
        Bundle args = requireArguments();
        binding.setTitle(args.getString("body"));
        binding.setLabel(args.getString("leftButtonTitle"));
        ((TextView) binding.getRoot().findViewById(R.id.btn_right_text)).setText(args.getString("rightButtonTitle"));
        binding.setOrientation(Configuration.ORIENTATION_PORTRAIT);
        binding.setListener(view -> {
            // Removing the tick first stops the countdown from dismissing the dialog a second time
            // after a click.
            handler.removeCallbacks(tick);
            if (listener != null) {
                listener.onButtonClick(view);
            }
            dismissAllowingStateLoss();
        });
        // A missing countType reads as false, which means no countdown and no posted tick.
        boolean counting = args.getBoolean("countType");
        binding.setLoaded(counting);
        if (counting) {
            remaining = args.getInt("count");
            showCount();
            handler.postDelayed(tick, 1000);
        }
        // Applies the bound values before the view is returned, so the first frame already shows
        // them.
        binding.executePendingBindings();
        return binding.getRoot();
    }

    private void showCount() {
        binding.setCaption(String.valueOf(remaining));
        binding.executePendingBindings();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sized here, where the dialog already exists: full width, as tall as its content, and at
        // the bottom edge.
        Window window = requireDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDestroyView() {
        // Without this removal, a pending tick would call showCount on the binding of a view that
        // is gone.
        handler.removeCallbacks(tick);
        super.onDestroyView();
    }
}
