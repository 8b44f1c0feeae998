/*
 * Two-child horizontal pager. Child 0 is pinned at the left edge with width pageWidth. Child 1
 * spans the full width and slides right by scrollOffset, which stays between 0 and pageWidth.
 * onInterceptTouchEvent claims only horizontal drags, onTouchEvent drags child 1 and on release
 * picks a target, and scrollToPosition starts a Scroller animation. computeScroll then moves child
 * 1 each frame and, once the animation stops, sends the deferred page broadcast and notifies the
 * ScrollStateListener. Touch handling does nothing of its own until setScrollEnabled(true).
 */
package com.obletec.bplusc.reader;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.obletec.bplusc.reader.book.BookReader;
import com.obletec.bplusc.reader.localbook.LocalBookReader;
import com.obletec.bplusc.util.AppLog;
import com.obletec.bplusc.util.TrackUtil;

public final class ScrollLayout extends ViewGroup
{
    private float lastTouchX;
    private float lastTouchY;
    private int touchSlop;
    private ViewConfiguration viewConfiguration;
    private VelocityTracker velocityTracker;
    private Scroller scroller;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private float minScroll;
    private float maxScroll;
    /**
     * Left edge of child 1 in pixels. Drags change it, the Scroller sets it during animation, and
     * the reset methods overwrite it.
     */
    private float scrollOffset;
    private int pageWidth;
    private String tag = "SrollLayout";

    public final int animationDuration = 500;

    private final int startIndex = 0;
    private final int endIndex = 2;

    private Context context;
    
    private static final int touchStart = 0;
    private static final int touchHorizontal = 1;
    private static final int touchVertical = 2;

    /**
     * Set to horizontal or vertical once movement passes touchSlop. It stays locked until the next
     * ACTION_DOWN or ACTION_UP resets it.
     */
    private int touchMode = touchStart;

    /**
     * False from the start of a page switch until computeScroll handles the animation's end. It is
     * also set true when ACTION_DOWN aborts a running animation, so that switch's end handling is
     * skipped.
     */
    private boolean scrollFinished = false;

    private String currentPage;

    private String pendingPage;
    
    private boolean scrollEnabled = false;

    /**
     * Page action held back for BookReader and LocalBookReader contexts and handled when the
     * animation ends. A newer scrollToPosition replaces it.
     */
    private String pendingBroadcast = null;
    
    /**
     * Set on ACTION_UP and cleared by ACTION_DOWN or after one tracked switch. Only a switch that
     * directly follows a finger release is tracked, and only once.
     */
    private boolean trackPending = false;
    
    private ScrollStateListener scrollStateListener;
    
    public ScrollLayout(Context context, int pageWidth) {
        super(context);

        this.context = context;
        this.pageWidth = pageWidth;

        scroller = new Scroller(this.context);
        viewConfiguration = ViewConfiguration.get(this.context);
        minFlingVelocity = viewConfiguration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = viewConfiguration.getScaledMaximumFlingVelocity();

        // Devices from FROYO on provide the larger paging-specific slop. Older ones fall back to
        // the general touch slop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            touchSlop = viewConfiguration.getScaledPagingTouchSlop();
        } else {
            touchSlop = viewConfiguration.getScaledTouchSlop();
        }

        minScroll = 0;
        maxScroll = pageWidth;

    }

    public final void snapToStart()
    {
        scrollToPosition((int) minScroll);
    }

    public final void snapToEnd()
    {
        scrollToPosition((int) maxScroll);
    }

    /**
     * Animates to a target offset and chooses a page action. A target at or below minScroll maps
     * to the reader-page action; any larger target maps to the chapter-list action. When the
     * action equals currentPage, the view still animates, but nothing is tracked or sent and
     * scrollFinished stays unchanged.
     */
    private void scrollToPosition(int position)
    {
    	//先停止可能存在的发送，以最后一个scroll的目标为准
    	pendingBroadcast = null;
    	
        // The animation starts from the rounded current offset. For example, offset 120.6 with
        // target 600 gives start 121 and dx 479, played over 500 ms.
        int start = Math.round(scrollOffset);
        int dx = position - start;
        scroller.startScroll(start, 0, dx, 0, animationDuration);

        //选择对应的定向广播
        String nextPage;
        if (position <= minScroll) {
        	nextPage = "READER_PAGEcom.lxzg.client";
        } else {
        	nextPage = "CHAPTER_LIST_PAGEcom.lxzg.client";
        }

        if (currentPage != null && nextPage.equalsIgnoreCase(currentPage)) {
            AppLog.debug(tag, "no need to send broadcast");
        } else {
        	// Only reader-to-list and list-to-reader switches are tracked. Any other pair, such as
        	// the first switch when currentPage is null, just logs.
        	if (trackPending && context instanceof BookReader && TrackUtil.enabled) {
        		if ("READER_PAGEcom.lxzg.client".equals(currentPage) && "CHAPTER_LIST_PAGEcom.lxzg.client".equals(nextPage)) {
		    		//阅读器滑动至列表
		    		trackEvent("book_srollToList", "");
		    	} else if ("CHAPTER_LIST_PAGEcom.lxzg.client".equals(currentPage) && "READER_PAGEcom.lxzg.client".equals(nextPage)) {
		    		//阅读器从列表滑动至阅读器
		    		trackEvent("book_list_srollBack", "");
		    	} else {
		    		AppLog.debug("srollLayout", "bookReader track else ");
		    	}
		    	trackPending = false;
	    	}
        	
            currentPage = nextPage;

            // Reader contexts wait until computeScroll sees the animation stop before the action
            // is handled. Any other context gets the broadcast immediately.
            if (context != null && (context instanceof BookReader ||
                    context instanceof LocalBookReader)) {

                pendingBroadcast = nextPage;

            } else {
                context.sendBroadcast(new Intent(nextPage));
            }
            // Arms the animation-end branch of computeScroll for this switch.
            scrollFinished = false;
        	
            this.postInvalidate();
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event)
    {
        boolean result = true;

        // While scrolling is disabled, lastTouchX is still recorded so a later enabled drag has a
        // starting point.
        if (scrollEnabled == false) {
            lastTouchX = event.getX();
            result = super.onInterceptTouchEvent(event);
        } else {
            final int action = event.getAction();

            // Once a direction is locked, later moves skip the slop test. Horizontal keeps the
            // events here; vertical leaves them to the children.
            if (action == MotionEvent.ACTION_MOVE) 
	        {
	            if (touchMode == touchHorizontal) { //如果已经在水平方向移动了，就继续水平方向，不再处理
	                return true;
	            } else if (touchMode == touchVertical) {
	                return false;
	            }
	        }

            float x = event.getX();
            float y = event.getY();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    touchMode = touchStart;
                    lastTouchX = x;
                    lastTouchY = y;
                    //拖动中直接按下则放弃之前的track
                    trackPending = false;
                    break;

                case MotionEvent.ACTION_MOVE:
                    float diffX = Math.abs(lastTouchX - x);
                    float diffY = Math.abs(lastTouchY - y);

                    // Example with slop 16: dx 20, dy 5 locks horizontal; dx 10, dy 30 locks
                    // vertical; dx 10, dy 5 stays in touchStart.
                    if (diffX > touchSlop && diffX > diffY) {
                        touchMode = touchHorizontal;
                    } else if (diffY > touchSlop) {
                        touchMode = touchVertical;
                    }
                    
		            // The listener receives the touchMode value (0, 1 or 2) on every intercepted
		            // move. These are separate from the 3 and 4 page-end states.
		            if (scrollStateListener != null) {
		            	scrollStateListener.onScrollStateChanged(touchMode);
		            }
                    
                    break;

                case MotionEvent.ACTION_UP:
                    touchMode = touchStart;
                    break;

                default:
                    break;
            }

            if (touchMode == touchHorizontal) {
                result = true;
            } else {
                result = false;
            }
        }

        return result;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event)
    {
    	boolean result = true;

    	if (scrollEnabled == false) {
    		result = super.onTouchEvent(event);
    	}else{
    		if (velocityTracker == null) {
    			velocityTracker = VelocityTracker.obtain();
    		}
    		velocityTracker.addMovement(event);

    		float x = event.getX();

    		switch (event.getAction()) {
    	
    		case MotionEvent.ACTION_DOWN:
    			if (!scroller.isFinished()) { //按下时中止未完成的滚动，不再发送待发的广播
    				scroller.abortAnimation();
    				scrollFinished = true;
    			}
    			lastTouchX = x;
    			//拖动中直接按下则放弃之前的track
    			trackPending = false;
    			break;
    		case MotionEvent.ACTION_MOVE:
    			final float deltaX = x - lastTouchX;
    			lastTouchX = x;
    			// Drags apply the finger's delta to the offset, so child 1 follows the finger
    			// rather than jumping to it.
    			scrollOffset += deltaX;

    			boolean needScroll = true;
    			// Offsets are pinned into [0, maxScroll] so child 1 cannot be dragged past either
    			// end.
    			if (scrollOffset < 0) {
    				scrollOffset = 0;
    			} else if (scrollOffset < minScroll && scrollOffset >= 0) {
    				scrollOffset = minScroll;
    				needScroll = false;
    			} else if (scrollOffset > maxScroll) {
    				scrollOffset = maxScroll;
    			}

    			if (needScroll) {
    				// A zero-length startScroll only parks the scroller at the new offset. The
    				// next computeScroll then lays child 1 out there.
    				scroller.startScroll(Math.round(scrollOffset), 0,
    						0, 0);
    				postInvalidate();
    			}
    			break;
    		case MotionEvent.ACTION_UP:
    			// Velocity is in pixels per second, capped at maxFlingVelocity.
    			velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
    			final int xVelocity = (int) velocityTracker.getXVelocity();
                trackPending = true;

    			// A fast fling decides by direction alone: rightward goes to maxScroll, leftward
    			// to minScroll.
    			if (Math.abs(xVelocity) > minFlingVelocity) {
    				//瞬间滑动释放时，切换至下一屏
    				if (xVelocity > 0) {
    					scrollToPosition((int) maxScroll);
    				} else {
    					scrollToPosition((int) minScroll);
    				}
    			} else {
    				//瞬间滑动，静止不动之后释放，看滑动距离判断滑向哪一屏
    				if (scrollOffset > ((maxScroll - minScroll) / 2)) {
        				scrollToPosition((int) maxScroll);
        			} else {
        				scrollToPosition((int) minScroll);
        			}
    			}

    			if (velocityTracker != null) {
    				velocityTracker.recycle();
    				velocityTracker = null;
    			}
    			break;
    		default:
    			break;
    		}
    	}

    	return result;
    }

    @Override
    public final void computeScroll()
    {
        // While the animation runs, only child 1 is relaid each frame. For example, offset 200
        // with width 720 gives layout(200, 0, 920, h).
        if (scroller.computeScrollOffset()) {
            scrollOffset = scroller.getCurrX();

            //只有第二页需要操作
            View page = this.getChildAt(1);
            int right;
            if (Math.round(scrollOffset) > 0) {
                right = Math.round(scrollOffset) + page.getMeasuredWidth();
            } else {
                right = page.getMeasuredWidth();
            }

            page.layout(Math.round(scrollOffset),
                    0,
                    right,
                    page.getMeasuredHeight());

            this.postInvalidate();
        } else {
            //已经停止，发送广播
            if (scrollFinished == false) {
                scrollFinished = true;

                //发送广播
                if (context == null) {
                    //什么都不做
                	
                } else if (context instanceof BookReader || 
                        context instanceof LocalBookReader) {

                	if (pendingBroadcast != null) {
                		// Only a BookReader context actually sends the broadcast. A
                		// LocalBookReader context just notifies the listener.
                		if (context instanceof BookReader) {
                			context.sendBroadcast(new Intent(pendingBroadcast));
                		}
                		
    		            if (scrollStateListener != null) {
    		            	// The reader-page action reports SCROLL_TO_READER_PAGE; anything else
    		            	// reports SCROLL_TO_NEXT_PAGE.
    		            	int state = (pendingBroadcast == "READER_PAGEcom.lxzg.client")
    		            		? ScrollStateListener.SCROLL_TO_READER_PAGE : ScrollStateListener.SCROLL_TO_NEXT_PAGE;
    		            	scrollStateListener.onScrollStateChanged(state);
    		            }
                		
                		pendingBroadcast = null;
                	}
                }
            }
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Takes the parent's sizes as given. Child 0 gets width pageWidth and child 1 the full
        // width, both at exact height. Any further children reuse child 1's width spec.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        this.setMeasuredDimension(width, height);

        heightMeasureSpec = MeasureSpec.makeMeasureSpec(this.getMeasuredHeight(), MeasureSpec.EXACTLY);

        int childCount = this.getChildCount();
        int childWidthSpec = 0;
        for (int i = 0; i < childCount; i++) {
            View child = this.getChildAt(i);
            if (i == 0) {
                childWidthSpec = MeasureSpec.makeMeasureSpec(pageWidth, MeasureSpec.EXACTLY);
            } else if (i == 1) {
                childWidthSpec = MeasureSpec.makeMeasureSpec(this.getMeasuredWidth(), MeasureSpec.EXACTLY);
            }

            child.measure(childWidthSpec, heightMeasureSpec);
        }
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        // Child 0 is always at the origin, and child 1 is placed at the current offset. Children
        // after index 1 are measured but never laid out.
        int childCount = this.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = this.getChildAt(i);
            //第一页，第一页全部显示
            if (i == 0) {
                child.layout(0,
                        0,
                        child.getMeasuredWidth(),
                        child.getMeasuredHeight());
            } else if (i == 1) {
                int leftOffset = 0;
                int rightOffset = 0;
                if (Math.round(scrollOffset) > 0) {
                    leftOffset = Math.round(scrollOffset);
                    rightOffset = Math.round(scrollOffset) + child.getMeasuredWidth();
                } else {
                    leftOffset = Math.round(scrollOffset);
                    rightOffset = child.getMeasuredWidth();
                }

                child.layout(leftOffset, 
                        0, 
                        rightOffset, 
                        child.getMeasuredHeight());
            }
        }
    }
    
    public final void setScrollEnabled(boolean scrollEnabled) {
    	this.scrollEnabled = scrollEnabled;
    }
    
    /**
     * Returns true when child 1's left edge, in screen coordinates, is anything other than 0.
     * Requires at least two children.
     */
    public final boolean isChildOnScreen() {
    	int[] screenLocation = new int[2];
    	View pageView = getChildAt(1);

    	pageView.getLocationOnScreen(screenLocation);

    	if (screenLocation[0] != 0) {

    		return true;
    	} else {
    		return false;
    	}
    }
    
    public final void setScrollStateListener(ScrollStateListener listener) {
    	scrollStateListener = listener;
    }
    
    /**
     * Snaps child 1 without animation or broadcast. A negative screen x goes back to offset 0, a
     * positive one to offset width, and exactly 0 leaves it unchanged.
     */
    public final void resetChildPosition() {
    	int[] screenLocation = new int[2];
    	View pageView = getChildAt(1);

    	pageView.getLocationOnScreen(screenLocation);
    	int width = pageView.getMeasuredWidth();

    	if (screenLocation[0] < 0) {
    		scrollOffset = 0;
			pageView.layout(0, 0, width, pageView.getMeasuredHeight());
			postInvalidate();
    	} else if (screenLocation[0] > 0) {
    		scrollOffset = width;
			pageView.layout(width, 0, width * 2, pageView.getMeasuredHeight());
			postInvalidate();
    	}
    }
    
	/**
	 * Moves child 1 back to offset 0, but only when no animation is running. currentPage is
	 * cleared in every case, so the next scrollToPosition always broadcasts.
	 */
	public final void resetPageState() {
		//重置第二页的位置,向右滑动过就向左移动修复过来
		final View secondPage = getChildAt(1);
		if (secondPage != null
				&& (scroller == null || scroller.isFinished())) {
			final int[] screenLocation = new int[2];
			secondPage.getLocationOnScreen(screenLocation);

			final int width = secondPage.getMeasuredWidth();
			scrollOffset = 0;
			secondPage.layout(0, 0, width, secondPage.getMeasuredHeight());

			postInvalidate();

		}
		currentPage = null;
	}
	         
	         /**
	          * Marks the reader page as current, so a later snapToStart animates without
	          * broadcasting or tracking.
	          */
	         public final void setReaderPage() {
	                 currentPage = "READER_PAGEcom.lxzg.client";
	         }
	         
	         private void trackEvent(String id, String date) {
	        TrackUtil.onEvent(context, id, date);      
	         }

	/**
	 * Drops the scroller, listener, children and context. The view must not receive touches or
	 * computeScroll calls after this, since those dereference the scroller.
	 */
	public final void release() {
		if (scroller != null) {
			scroller.abortAnimation();
			scroller = null;
		}

		velocityTracker = null;
		viewConfiguration = null;
		currentPage = null;
		pendingPage = null;
		scrollStateListener = null;
		pendingBroadcast = null;

		this.removeAllViews();
		this.setBackgroundDrawable(null);
		tag = null;
		context = null;
	}
    
    /**
     * Returns scrollFinished. It is false while a switch's end handling is still outstanding.
     */
    public final boolean isPendingSend() {
    	return scrollFinished;
    }

}
