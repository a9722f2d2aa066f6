/*
 * Shows one to six dice in a vertical layout of one or two rows and animates a roll. setNumber
 * must come first: it clamps the count, rebuilds the rows and result array, and creates the
 * handler that start drives. Each handled message swaps every die to a random rolling frame and
 * schedules the next, with delays shaped by Util.getAccDecSpeed, until ANIM_FRAMES frames have
 * run. Then each die gets a random face and the listener gets the result.
 */
package com.lt.shakeme.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lt.shakeme.R;
import com.lt.shakeme.util.Util;

/**
 * 骰子
 */
public class DiceView extends LinearLayout {

    /**
     * Base delay in milliseconds between frames, multiplied by the per-frame speed factor.
     */
    private static final int interval = 200;

    public DiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        setOrientation(LinearLayout.VERTICAL);
        // The drawable arrays are static, so only the first instance fills them.
        if (dice == null) {
            dice = new int[]{R.drawable.dice_1, R.drawable.dice_2, R.drawable.dice_3, R.drawable.dice_4,
                R.drawable.dice_5, R.drawable.dice_6};
        }
        if (diceAction == null) {
            diceAction = new int[]{R.drawable.dice_action_0, R.drawable.dice_action_1, R.drawable.dice_action_2,
                R.drawable.dice_action_3};
        }
        // Highest index of diceAction, passed to Util.getRandom as the bound for rolling frames.
        actions = diceAction.length - 1;
    }

    /**
     * 设置骰子数量
     */
    public void setNumber(int number) {
        // Counts outside the range are clamped, e.g. 8 becomes 6 and 0 becomes 1.
        this.diceNumber = number;
        if (diceNumber > NUMBER_MAX) {
            diceNumber = NUMBER_MAX;
        } else if (diceNumber < NUMBER_MIN) {
            diceNumber = NUMBER_MIN;
        }
        // Old rows are removed on repeated calls so the new ones don't stack below them.
        if (diceImageViews != null) {
            removeAllViews();
        }
        diceImageViews = new ImageView[diceNumber];
        result = new int[diceNumber];
        initView();

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // After the last frame the counter resets to zero, so the next start plays a full
                // roll again.
                if (frames < ANIM_FRAMES) {
                    frames++;
                    rotate();

                    // Progress through the roll, e.g. frame 10 of 20 gives 0.5; the next delay is
                    // interval times the returned factor.
                    float scale = Util.getAccDecSpeed(frames * 1.0f / ANIM_FRAMES);
                    handler.sendEmptyMessageDelayed(MSG_DRAW, (int) (interval * scale));
                } else {
                    rotateEnd();
                    frames = 0;
                }
            }
        };
    }

    public interface OnStopListener {
        /**
         * Receives the same array on every roll, holding for each die an index into the face
         * drawables.
         */
        void onStop(int[] result);
    }

    public static final int NUMBER_MAX = 6;
    public static final int NUMBER_MIN = 1;
    public static final int ANIM_FRAMES = 20;

    public static final int MSG_DRAW = 1;
    protected Handler handler;
    private Context mContext;
    OnStopListener listener;
    private int frames = 0;
    private static int[] dice;
    private static int[] diceAction;
    private int[] result;
    private int diceNumber;
    private int actions;

    private ImageView[] diceImageViews;

    private void initView() {
        // Up to three dice share one row; more split into two, the top row holding n/2 and the
        // bottom the rest, e.g. five gives two over three and six gives three over three.
        if (diceNumber <= 3) {
            final LinearLayout linear = getLinearDices(diceNumber);
            for (int i = 0; i < diceNumber; i++) {
                ImageView image = (ImageView) linear.getChildAt(i);
                image.setImageResource(dice[i]);
                diceImageViews[i] = image;
            }
            addView(linear, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            if (diceNumber % 2 == 1) {
                int size = diceNumber / 2;
                LinearLayout linearTop = getLinearDices(size);
                int i = 0;
                for (; i < size; i++) {
                    ImageView image = (ImageView) linearTop.getChildAt(i);
                    image.setImageResource(dice[i]);
                    diceImageViews[i] = image;
                }
                addView(linearTop, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                size = (diceNumber + 1) / 2;
                LinearLayout linear = getLinearDices(size);
                // The index carries on from the top row, and i - diceNumber/2 maps it to a child
                // of the bottom row, e.g. for five dice i runs 2 to 4 over children 0 to 2.
                for (; i - diceNumber / 2 < size; i++) {
                    ImageView image = (ImageView) linear.getChildAt(i - diceNumber / 2);
                    image.setImageResource(dice[i]);
                    diceImageViews[i] = image;
                }
                addView(linear, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                int size = diceNumber / 2;
                LinearLayout linearTop = getLinearDices(size);
                int i = 0;
                for (; i < size; i++) {
                    ImageView image = (ImageView) linearTop.getChildAt(i);
                    image.setImageResource(dice[i]);
                    diceImageViews[i] = image;
                }
                addView(linearTop, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                size = diceNumber / 2;
                LinearLayout linear = getLinearDices(size);
                for (; i - diceNumber / 2 < size; i++) {
                    ImageView image = (ImageView) linear.getChildAt(i - diceNumber / 2);
                    image.setImageResource(dice[i]);
                    diceImageViews[i] = image;
                }
                addView(linear, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /**
     * Width zero with weight one gives every die an equal share of the row width.
     */
    private LinearLayout getLinearDices(int size) {
        LinearLayout linear = new LinearLayout(mContext);
        for (int i = 0; i < size; i++) {
            ImageView image = new ImageView(mContext);
            image.setScaleType(ImageView.ScaleType.CENTER);
            LayoutParams para = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
            para.weight = 1;
            linear.addView(image, para);
        }
        return linear;
    }

    /**
     * The message is handled later on the handler's looper, so when called on that thread the
     * listener is in place before the first frame.
     */
    public void start(OnStopListener listener) {
        handler.sendEmptyMessage(MSG_DRAW);
        this.listener = listener;
    }

    /**
     * 随机切换滚动中的骰子图片
     */
    private void rotate() {
        for (int i = 0; i < diceNumber; i++) {
            int random = Util.getRandom(actions);
            ImageView image = diceImageViews[i];
            image.setImageResource(diceAction[random]);
        }
    }

    private void rotateEnd() {
        // Shadows the field: the bound here is the last index of the face array, not of the
        // rolling frames.
        int actions = dice.length - 1;
        for (int i = 0; i < diceNumber; i++) {
            int random = Util.getRandom(actions);
            ImageView image = diceImageViews[i];
            image.setImageResource(dice[random]);
            result[i] = random;
        }
        if (listener != null) {
            listener.onStop(result);
        }
    }

}
