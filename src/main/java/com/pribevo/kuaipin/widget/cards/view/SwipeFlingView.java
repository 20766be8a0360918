/*
 * Keeps a deck of adapter items as stacked child views, with mCurPosition naming the top card.
 * layoutCards rebuilds the stack from that position after every change and recycles the old child
 * views through the adapter's convertView argument. A card leaves through exit, started by select
 * or by a drag released in onTouchEvent. The position advances only when the fly-out ends, and
 * mAnimating blocks touches and selections meanwhile. mExits records each exit's side so
 * selectComeBackCard can step back. A generation counter lets an exit that ends after an
 * invalidation skip its callbacks.
 */
package com.pribevo.kuaipin.widget.cards.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A stack of cards over a BaseAdapter: the card at getCurPositon() is on top with the next two
 * under it. The top card can be dragged and flung left, right or up, or sent away with
 * selectLeft/Right/Top; selectComeBackCard brings the last one back.
 * <p>
 * The exit callbacks are reported after the card has flown out, when getCurPositon() has already
 * moved on: their dataObject (an Integer) and getCurPositon() are the gone card's index plus one.
 * The item click reports the top card's own index. notifyDataSetChanged keeps the position (pages
 * appended); notifyDataSetInvalidated starts again from the first card.
 */
public class SwipeFlingView extends FrameLayout {

    public interface OnItemClickListener {
        void onItemClicked(int itemPosition, Object dataObject);
    }

    public interface OnSwipeFlingListener {
        void onStartDragCard();

        boolean canLeftCardExit();

        boolean canRightCardExit();

        boolean canTopCardExit();

        void onPreCardExit();

        void onLeftCardExit(View view, Object dataObject, boolean triggerByTouch);

        void onRightCardExit(View view, Object dataObject, boolean triggerByTouch);

        void onTopCardExit(View view, Object dataObject, boolean triggerByTouch);

        /** The top card sent up by selectTop. */
        void onSuperLike(View view, Object dataObject, boolean triggerByTouch);

        /** The stack has been laid out again after a card left. */
        void onTopCardViewFinish();

        /** Few cards are left (reported once per adapter count). */
        void onAdapterAboutToEmpty(int itemsInAdapter);

        void onAdapterEmpty();

        /** While dragging: -1 (far left) to 1 (far right). */
        void onScroll(View view, float progress);

        void onEndDragCard();
    }

    /**
     * The top card plus up to two below it; each lower card is scaled down 5% more and shifted 10
     * dp further down.
     */
    private static final int VISIBLE_CARDS = 3;
    /**
     * onAdapterAboutToEmpty is sent once three or fewer cards remain after an exit.
     */
    private static final int ABOUT_TO_EMPTY = 3;
    private static final int LEFT = 1;
    private static final int RIGHT = 2;
    private static final int TOP = 3;
    /**
     * SUPER_LIKE flies up like TOP but reports onSuperLike, and mExits records it as TOP.
     */
    private static final int SUPER_LIKE = 4;
    private static final int STATE_IDLE = 0;
    private static final int STATE_DRAGGING = 1;

    private BaseAdapter mAdapter;
    private OnSwipeFlingListener mListener;
    private OnItemClickListener mOnItemClickListener;
    private int mCurPosition;
    /**
     * Holds one side per exit since the last invalidation; selectComeBackCard takes them from the
     * end, last in first out.
     */
    private final List<Integer> mExits = new ArrayList<>();
    /**
     * Holds old card views only while layoutCards runs, where they are offered to getView as
     * convertView; the list is empty otherwise.
     */
    private final List<View> mScrap = new ArrayList<>();
    private View mTopCard;
    /**
     * True while a card flies out or comes back. During that time touches and selections are
     * ignored, and the observer does not relay the stack.
     */
    private boolean mAnimating;
    private int mState = STATE_IDLE;
    /**
     * Each invalidation bumps this counter. An exit captures it at start, and if it has changed by
     * the end, the exit only rebuilds the stack.
     */
    private int mGeneration;
    /**
     * Holds the adapter count for which onAdapterAboutToEmpty was last sent, or -1 when none has
     * been sent since the last invalidation. With 10 items it fires when 3 remain; after a page is
     * appended (count 20), it can fire again.
     */
    private int mReportedCount = -1;
    private float mDownX;
    private float mDownY;
    private final int mTouchSlop;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // The position is clamped if the adapter shrank. For example, at position 7 with the
            // count dropping to 5, the position becomes 5 and the stack is empty.
            if (mCurPosition > mAdapter.getCount()) {
                mCurPosition = mAdapter.getCount();
            }
            // During an exit, the animation's end handler calls layoutCards itself.
            if (!mAnimating) {
                layoutCards();
            }
        }

        @Override
        public void onInvalidated() {
            // The bump makes any exit still in flight drop its advance and callbacks.
            mGeneration++;
            mCurPosition = 0;
            mExits.clear();
            mReportedCount = -1;
            if (!mAnimating) {
                layoutCards();
            }
        }
    };

    private final OnClickListener mTopClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The count check skips clicks once the deck has run out.
            if (mOnItemClickListener != null && !mAnimating && mCurPosition < mAdapter.getCount()) {
                mOnItemClickListener.onItemClicked(mCurPosition, mAdapter.getItem(mCurPosition));
            }
        }
    };

    public SwipeFlingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(BaseAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
            // Removing the children first means layoutCards finds nothing to recycle, so views
            // from the old adapter never reach the new adapter's getView.
            removeAllViews();
        }
        mAdapter = adapter;
        mAdapter.registerDataSetObserver(mObserver);
        // Runs the invalidation path directly to reset the position, exit history and warning
        // state, then lays out the first cards.
        mObserver.onInvalidated();
    }

    public void setOnSwipeFlingListener(OnSwipeFlingListener listener) {
        mListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public int getCurPositon() {
        return mCurPosition;
    }

    public boolean isAnimationRunning() {
        return mAnimating;
    }

    /**
     * 0: idle, a drag in progress is dropped and the top card goes back to its place.
     */
    public void setCardState(int state) {
        mState = state;
        if (state == STATE_IDLE && !mAnimating && mTopCard != null) {
            // This animates the card back over 300 ms without setting mAnimating, so touches still
            // reach it meanwhile.
            animate(mTopCard, 0, 0, 0, 0, null);
        }
    }

    public void selectLeft(boolean triggerByTouch) {
        select(LEFT, triggerByTouch);
    }

    public void selectRight(boolean triggerByTouch) {
        select(RIGHT, triggerByTouch);
    }

    /**
     * Sends the top card up as a super like (onSuperLike).
     */
    public void selectTop(boolean triggerByTouch) {
        select(SUPER_LIKE, triggerByTouch);
    }

    /**
     * Brings the last card that left back on top, flying in from the side it left by, after the
     * given delay in milliseconds.
     */
    public void selectComeBackCard(int delay) {
        // At least one recorded exit and a position above zero are needed. An invalidation clears
        // mExits, so cards from before it cannot come back.
        if (mAnimating || mAdapter == null || mCurPosition <= 0 || mExits.isEmpty()) {
            return;
        }
        int side = mExits.remove(mExits.size() - 1);
        // Stepping back and relaying puts the gone card on top again and pushes the others down a
        // level.
        mCurPosition--;
        layoutCards();
        // The card starts off screen on the side it left by. A right exit starts one view width to
        // the right, while a top or super-like exit starts one height above.
        mTopCard.setTranslationX(side == LEFT ? -getWidth() : side == RIGHT ? getWidth() : 0);
        mTopCard.setTranslationY(side == TOP ? -getHeight() : 0);
        // Blocks touches and further selections until the card arrives. The return reports nothing
        // to the listener.
        mAnimating = true;
        animate(mTopCard, 0, 0, 0, delay, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimating = false;
            }
        });
    }

    private void select(int kind, boolean triggerByTouch) {
        if (mTopCard == null || mAnimating) {
            return;
        }
        // For TOP and SUPER_LIKE, canTopCardExit decides; with no listener, every exit is allowed.
        if (mListener != null && !(kind == LEFT ? mListener.canLeftCardExit()
                : kind == RIGHT ? mListener.canRightCardExit() : mListener.canTopCardExit())) {
            return;
        }
        exit(kind, triggerByTouch);
    }

    private static void animate(View card, float x, float y, float rotation, long delay, Animator.AnimatorListener listener) {
        card.animate().translationX(x).translationY(y).rotation(rotation)
                .setStartDelay(delay).setDuration(300).setListener(listener).start();
    }

    private void exit(final int kind, final boolean triggerByTouch) {
        // The card is kept in a final local for the callbacks, because layoutCards replaces
        // mTopCard.
        final View card = mTopCard;
        final int generation = mGeneration;
        mAnimating = true;
        if (mListener != null) {
            // getCurPositon() still names the leaving card at this point.
            mListener.onPreCardExit();
        }
        // At 1.5 times the larger side, a card no bigger than the view ends fully off screen; a
        // 1080 by 1600 view gives 2400 px.
        float out = Math.max(getWidth(), getHeight()) * 1.5f;
        // Exits upward keep the current sideways offset, so a card dragged up and to the right
        // keeps drifting from where it is.
        float x = kind == LEFT ? -out : kind == RIGHT ? out : card.getTranslationX();
        float y = kind == TOP || kind == SUPER_LIKE ? -out : card.getTranslationY();
        animate(card, x, y, kind == LEFT ? -20 : kind == RIGHT ? 20 : 0, 0, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimating = false;
                // The data was invalidated during the flight: the position and history are already
                // reset, so this exit neither advances nor reports.
                if (generation != mGeneration) {
                    layoutCards();
                    return;
                }
                mCurPosition++;
                // A super-liked card is recorded as TOP, so if it comes back it flies in from
                // above.
                mExits.add(kind == SUPER_LIKE ? TOP : kind);
                Integer data = mCurPosition;
                if (mListener != null) {
                    switch (kind) {
                        case LEFT:
                            mListener.onLeftCardExit(card, data, triggerByTouch);
                            break;
                        case RIGHT:
                            mListener.onRightCardExit(card, data, triggerByTouch);
                            break;
                        case TOP:
                            mListener.onTopCardExit(card, data, triggerByTouch);
                            break;
                        default:
                            mListener.onSuperLike(card, data, triggerByTouch);
                            break;
                    }
                }
                // The stack is rebuilt after the exit callbacks, so adapter changes the listener
                // makes inside them are laid out as well.
                layoutCards();
                if (mListener != null) {
                    mListener.onTopCardViewFinish();
                    int count = mAdapter.getCount();
                    // For example, with 10 items, the exit that reaches position 7 leaves 3 and
                    // sends about-to-empty(3). The exit reaching 10 sends onAdapterEmpty, but not
                    // another warning, since the count is unchanged.
                    int remaining = count - mCurPosition;
                    if (remaining <= ABOUT_TO_EMPTY && mReportedCount != count) {
                        mReportedCount = count;
                        mListener.onAdapterAboutToEmpty(remaining);
                    }
                    if (remaining <= 0) {
                        mListener.onAdapterEmpty();
                    }
                }
            }
        });
    }

    /**
     * Puts the cards from the current position on screen again, reusing the old card views.
     */
    private void layoutCards() {
        // Old children are reset and parked for reuse; cancelling first stops any animation still
        // moving them.
        for (int i = 0; i < getChildCount(); i++) {
            View old = getChildAt(i);
            old.animate().cancel();
            old.setTranslationX(0);
            old.setTranslationY(0);
            old.setRotation(0);
            mScrap.add(old);
        }
        removeAllViews();
        mTopCard = null;
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        float density = getResources().getDisplayMetrics().density;
        // Cards are added from the deepest to the top one because FrameLayout draws later children
        // above earlier ones. At position 4 with 10 items, it adds 6, 5, then 4; with 5 items,
        // only 4.
        for (int i = Math.min(count, mCurPosition + VISIBLE_CARDS) - 1; i >= mCurPosition; i--) {
            // Scrap views are handed out in child order regardless of which item they showed, so
            // getView has to bind every field again.
            View card = mAdapter.getView(i, mScrap.isEmpty() ? null : mScrap.remove(0), this);
            ViewGroup.LayoutParams params = card.getLayoutParams();
            // The adapter's FrameLayout params are kept as they are. Other params are converted
            // with their width and height, and missing ones get defaults.
            LayoutParams lp = params instanceof LayoutParams ? (LayoutParams) params
                    : params != null ? new LayoutParams(params) : generateDefaultLayoutParams();
            lp.gravity = Gravity.CENTER;
            int depth = i - mCurPosition;
            card.setScaleX(1 - 0.05f * depth);
            card.setScaleY(1 - 0.05f * depth);
            card.setTranslationY(depth * 10 * density);
            // Only the top card gets the click listener; clearing it on the others removes one
            // left on a recycled view.
            card.setOnClickListener(depth == 0 ? mTopClick : null);
            addView(card, lp);
            if (depth == 0) {
                mTopCard = card;
            }
        }
        mScrap.clear();
    }

    /**
     * Takes the touch from the card's own views once it moves further than a tap.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mTopCard == null || mAnimating) {
            return false;
        }
        // DOWN only records the start point; returning false lets the card's own views receive a
        // tap.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mState = STATE_IDLE;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mState != STATE_DRAGGING && beyondTap(ev)) {
            startDrag();
            return true;
        }
        return false;
    }

    private boolean beyondTap(MotionEvent ev) {
        return Math.hypot(ev.getX() - mDownX, ev.getY() - mDownY) > mTouchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mTopCard == null || mAnimating) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claims the gesture when no child took the down, so the following moves keep
                // arriving here.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mState != STATE_DRAGGING) {
                    if (!beyondTap(ev)) {
                        return true;
                    }
                    startDrag();
                }
                float dx = ev.getX() - mDownX;
                mTopCard.setTranslationX(dx);
                mTopCard.setTranslationY(ev.getY() - mDownY);
                // The card tilts 15 degrees per full view width of drag; on a 1000 px view, a 250
                // px drag tilts it 3.75 degrees.
                mTopCard.setRotation(getWidth() > 0 ? dx / getWidth() * 15 : 0);
                if (mListener != null && getWidth() > 0) {
                    // The fraction is doubled and clamped, so half the width or more reports ±1;
                    // 250 px on a 1000 px view gives 0.5.
                    mListener.onScroll(mTopCard, Math.max(-1, Math.min(1, dx * 2 / getWidth())));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mState == STATE_DRAGGING) {
                    mState = STATE_IDLE;
                    release();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void startDrag() {
        mState = STATE_DRAGGING;
        if (getParent() != null) {
            // Stops a scrolling parent from intercepting once the card drag has begun.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (mListener != null) {
            mListener.onStartDragCard();
        }
    }

    /**
     * Past a quarter of the width sideways, or of the height upwards, the card leaves (if the
     * listener allows it); otherwise it goes back.
     */
    private void release() {
        if (mListener != null) {
            mListener.onEndDragCard();
        }
        float dx = mTopCard.getTranslationX();
        float dy = mTopCard.getTranslationY();
        // Sideways checks come first, and an upward exit also needs the rise to exceed the
        // sideways offset. On a 1000 by 1600 view, dx 100 with dy -500 goes up, while dx 300 goes
        // right.
        if (dx > getWidth() / 4f && (mListener == null || mListener.canRightCardExit())) {
            exit(RIGHT, true);
        } else if (dx < -getWidth() / 4f && (mListener == null || mListener.canLeftCardExit())) {
            exit(LEFT, true);
        } else if (dy < -getHeight() / 4f && -dy > Math.abs(dx) && (mListener == null || mListener.canTopCardExit())) {
            exit(TOP, true);
        } else {
            // A refused exit, or too short a drag, puts the card back in place.
            animate(mTopCard, 0, 0, 0, 0, null);
        }
    }
}
