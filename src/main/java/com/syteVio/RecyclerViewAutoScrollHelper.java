/*
 * Turns a horizontal RecyclerView into a carousel that pages forward on a timer. The Builder
 * checks the layout manager and collects settings. The constructor then attaches a SnapHelper,
 * optionally reshapes the list for gallery mode, and adds a touch listener and a scroll listener.
 * A main-thread Handler reposts one Runnable, which shares lastPosition and lastScrollTime with
 * the scroll listener; that listener records where each scroll settled and restarts the delay.
 * Nothing moves until startAutoScroll is called, stopAutoScroll ends the cycle, and touches only
 * pause it while it is running.
 */
package com.syteVio;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * RecyclerView自动轮播帮助类
 * 支持水平方向的自动轮播功能，可设置滚动间隔时间
 * 支持ViewPager样式的滚动（停靠在单个Item上）
 * 支持相册模式（两边Item露出一部分）
 */
public class RecyclerViewAutoScrollHelper {
    /**
     * The helper adds listeners, a decoration and, in gallery mode, a replacement adapter to this
     * view, and the shown code never removes them.
     */
    private RecyclerView recyclerView;
    /**
     * Same object as the view's layout manager, cast once by the Builder; its first visible
     * position seeds lastPosition.
     */
    private LinearLayoutManager layoutManager;
    private Runnable autoScrollRunnable;
    /**
     * Bound to the main looper, so the Runnable runs on the same thread as the RecyclerView
     * callbacks that share these fields.
     */
    private Handler handler;
    /**
     * Serves both as the repost delay and as the minimum gap since lastScrollTime before a page
     * turn.
     */
    private int scrollInterval = 3000; // 默认3秒滚动一次
    /**
     * True between startAutoScroll and stopAutoScroll; resumeAutoScroll does nothing while it is
     * false, so touches cannot start the carousel.
     */
    private boolean isAutoScrolling = false;
    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL; while it is true, neither the
     * Runnable nor the idle callback moves or resumes the list.
     */
    private boolean isUserInteracting = false;
    /**
     * Position the next page turn starts from: set to the first visible item on start and each
     * time scrolling settles, and to the target of each automatic scroll.
     */
    private int lastPosition = 0;
    /**
     * Time of the last automatic scroll or of its settling; the Runnable skips a turn until
     * scrollInterval has passed since this time.
     */
    private long lastScrollTime = 0;
    
    // 滚动类型枚举
    public enum SnapType {
        PAGER,     // ViewPager样式滚动
        LINEAR     // 常规线性滚动
    }
    
    // 相册模式相关属性
    private boolean isGalleryMode = false;           // 是否启用相册模式
    /**
     * Converted to pixels in setupGalleryMode and used both in the width sum and as each item's
     * right offset.
     */
    private int itemSpacing = 16;                    // Item间隔（dp）
    /**
     * Becomes the RecyclerView's left and right padding, in pixels.
     */
    private int visibleEdgeWidth = 40;               // 两边露出的宽度（dp）
    /**
     * Only a value above 1.0 adds the scaling scroll listener and the rescale on idle.
     */
    private float centerItemScale = 1.0f;            // 中间Item的缩放比例（不使用时保持1.0）
    /**
     * Share of the available width given to the centre item, against a weight of 1 for each side
     * item.
     */
    private float centerItemWeight = 1.5f;           // 中间Item在屏幕中的权重

    
    /**
     * 私有构造函数，通过内部类Builder创建对象
     */
    private RecyclerViewAutoScrollHelper(Builder builder) {
        // Every field is copied before the setup calls below, because those calls read the fields
        // and not the builder.
        this.recyclerView = builder.recyclerView;
        this.layoutManager = builder.layoutManager;
        this.scrollInterval = builder.scrollInterval;
        this.handler = new Handler(Looper.getMainLooper());
        this.isGalleryMode = builder.isGalleryMode;
        this.itemSpacing = builder.itemSpacing;
        this.visibleEdgeWidth = builder.visibleEdgeWidth;
        this.centerItemScale = builder.centerItemScale;
        this.centerItemWeight = builder.centerItemWeight;
        
        // 设置滚动效果
        setupSnapHelper(builder.snapType);
        
        // 如果启用相册模式，设置相册模式
        if (isGalleryMode) {
            // Runs after the snap helper is attached and before the listeners are added; it needs
            // the adapter to be set already, because it wraps and replaces it.
            setupGalleryMode();
        }
        
        // 设置触摸监听，暂停/恢复轮播
        setupTouchListener();
        
        // 设置滚动监听
        setupScrollListener();
    }
    
    /**
     * 构建者模式
     */
    public static class Builder {
        private RecyclerView recyclerView;
        private LinearLayoutManager layoutManager;
        private int scrollInterval = 3000;
        private SnapType snapType = SnapType.PAGER; // 默认为ViewPager样式
        private boolean isGalleryMode = false; // 是否启用相册模式
        private int itemSpacing = 16; // Item间隔（dp）
        private int visibleEdgeWidth = 40; // 两边露出的宽度（dp）
        private float centerItemScale = 1.0f; // 中间Item的缩放比例（不使用时保持1.0）
        private float centerItemWeight = 1.5f; // 中间Item在屏幕中的权重
        
        /**
         * Rejects a missing layout manager or a vertical one straight away, so the rest of the
         * class can assume a horizontal LinearLayoutManager.
         */
        public Builder(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
            this.layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            
            // 确保使用LinearLayoutManager且为水平方向
            if (this.layoutManager == null) {
                throw new IllegalArgumentException("RecyclerView must use LinearLayoutManager");
            } else if (layoutManager.getOrientation() != RecyclerView.HORIZONTAL) {
                throw new IllegalArgumentException("RecyclerView must use HORIZONTAL LinearLayoutManager");
            }
        }
        
        /**
         * 设置滚动间隔时间
         * 
         * @param milliseconds 间隔毫秒数
         * @return Builder对象
         */
        public Builder setScrollInterval(int milliseconds) {
            // Taken as is; it becomes both the Handler delay and the minimum gap between page
            // turns.
            this.scrollInterval = milliseconds;
            return this;
        }
        
        /**
         * 设置滚动类型
         * 
         * @param snapType 滚动类型
         * @return Builder对象
         */
        public Builder setSnapType(SnapType snapType) {
            // Read once in the constructor: PAGER picks PagerSnapHelper, and any other value, null
            // included, picks LinearSnapHelper.
            this.snapType = snapType;
            return this;
        }
        
        /**
         * 设置是否启用相册模式
         * 
         * @param enabled 是否启用
         * @return Builder对象
         */
        public Builder enableGalleryMode(boolean enabled) {
            // When true, build() needs the RecyclerView to have its adapter already.
            this.isGalleryMode = enabled;
            return this;
        }
        
        /**
         * 设置Item间隔
         * 
         * @param spacing 间隔（dp）
         * @return Builder对象
         */
        public Builder setItemSpacing(int spacing) {
            this.itemSpacing = spacing;
            return this;
        }
        
        /**
         * 设置两边露出的宽度
         * 
         * @param width 宽度（dp）
         * @return Builder对象
         */
        public Builder setVisibleEdgeWidth(int width) {
            this.visibleEdgeWidth = width;
            return this;
        }
        
        /**
         * 设置中间Item的缩放比例
         * 
         * @param scale 缩放比例（大于1时中间Item放大）
         * @return Builder对象
         */
        public Builder setCenterItemScale(float scale) {
            // At 1.0 or less no scaling is installed; above 1.0, items near the centre grow up to
            // this factor.
            this.centerItemScale = scale;
            return this;
        }
        
        /**
         * 设置中间Item在屏幕中的权重
         * 
         * @param weight 权重（两侧Item权重各为1）
         * @return Builder对象
         */
        public Builder setCenterItemWeight(float weight) {
            // With the default 1.5, the centre item gets 1.5 of 3.5 shares of the available width.
            this.centerItemWeight = weight;
            return this;
        }
        
        /**
         * 构建RecyclerViewAutoScrollHelper对象
         * 
         * @return 配置好的RecyclerViewAutoScrollHelper对象
         */
        public RecyclerViewAutoScrollHelper build() {
            // Wires the helper to the view immediately; the carousel still waits for
            // startAutoScroll.
            return new RecyclerViewAutoScrollHelper(this);
        }
    }
    
    /**
     * 设置相册模式
     * 通过计算屏幕宽度和间隔，设置Item大小
     */
    private void setupGalleryMode() {
        // Sizes the items from the width of the whole display, not from the RecyclerView's own
        // width.
        Context context = recyclerView.getContext();
        // Example at density 3: 16dp spacing becomes 48px and 40dp edges become 120px.
        int itemSpacingPx = dpToPx(context, itemSpacing);
        int visibleEdgeWidthPx = dpToPx(context, visibleEdgeWidth);
        
        // 获取屏幕宽度
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(metrics);
        // Display width in pixels from the default display, for example 1080 in the trace below.
        int screenWidth =  metrics.widthPixels;

        
        // 计算可用宽度（加上两边露出的宽度，减去Item间隔）
        int availableWidth = screenWidth + visibleEdgeWidthPx * 2 - itemSpacingPx * 2;
        
        // 计算中间Item和两侧Item的宽度
        int centerItemWidth;
        int sideItemWidth;
        
        // 使用权重计算Item大小
        // 总权重 = 中间Item权重 + 两侧Item各为1
        float totalWeight = centerItemWeight + 1 + 1;
        // Worked example: 1080 + 2*120 - 2*48 = 1224px available with a total weight of 3.5, so
        // the side width is 1224/3.5 = 349 after truncation and the centre width is 1224*1.5/3.5 =
        // 524.
        sideItemWidth = (int) (availableWidth * 1f / totalWeight); // 两侧每个Item的宽度
        centerItemWidth = (int) (availableWidth * centerItemWeight / totalWeight); // 中间Item的宽度
        
        // 设置RecyclerView的内边距
        recyclerView.setPadding(visibleEdgeWidthPx, 0, visibleEdgeWidthPx, 0);
        // Padding alone would clip the items; turning off clipToPadding lets the neighbouring
        // items draw inside the padding, so their edges show.
        recyclerView.setClipToPadding(false);
        
        // 添加ItemDecoration来设置Item间距
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                     @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Every item except the last gets the spacing on its right, so gaps appear only
                // between items.
                int position = parent.getChildAdapterPosition(view);
                if (position != parent.getAdapter().getItemCount() - 1) {
                    outRect.right = itemSpacingPx;
                }
            }
        });
        
        // 创建包装适配器来设置Item大小
        RecyclerView.Adapter<?> originalAdapter = recyclerView.getAdapter();
        // Checked only after the padding and decoration are applied, so when this throws, those
        // changes stay on the view.
        if (originalAdapter == null) {
            throw new IllegalArgumentException("RecyclerView adapter cannot be null when using gallery mode");
        }
        
        WrapperAdapter wrapperAdapter = new WrapperAdapter(originalAdapter, centerItemWidth, sideItemWidth);
        // From here on the view's adapter is the wrapper, and a later setAdapter call by anyone
        // replaces the width handling.
        recyclerView.setAdapter(wrapperAdapter);
        
        // 添加滚动监听，实现缩放效果
        if (centerItemScale > 1.0f) {
            // Rescales on every scroll frame; the idle callback in setupScrollListener rescales
            // again once scrolling settles.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        updateItemsScale();
                    }
            });
        }
    }
    
    /**
     * 更新Item的缩放比例
     * 越靠近中心的Item越接近centerItemScale，远离中心的Item保持正常大小(scale=1.0)
     */
    private void updateItemsScale() {
        // Guard only; the Builder has already rejected a null layout manager.
        if (layoutManager == null) return;
        
        // 获取RecyclerView中心位置
        int center = (recyclerView.getRight() - recyclerView.getLeft()) / 2;
        
        // 遍历所有可见的Item
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            
            // 计算Item中心点距离屏幕中心的距离
            int childCenter = layoutManager.getDecoratedLeft(child) + child.getWidth() / 2;
            // Worked example with centerItemScale 1.2 on a 1080px wide view: a child 270px from
            // the centre gets 0.2*(1-270/540)+1 = 1.1, a child at the centre gets 1.2, and a child
            // 540px or more away is clamped to 1.0.
            float distanceToCenter = Math.abs(center - childCenter);
            
            // 计算缩放比例，距离中心越远缩放比例越小
            float scale = Math.max(1f, Math.min(centerItemScale, (centerItemScale - 1f) * (1f - distanceToCenter / (recyclerView.getWidth() / 2f)) + 1f));
            
            // 设置缩放比例
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }
    
    /**
     * 包装适配器，用于设置Item大小
     */
    private static class WrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Typed to accept any ViewHolder through the unchecked cast; every holder handed back to
         * it was created by its own onCreateViewHolder.
         */
        private final RecyclerView.Adapter<RecyclerView.ViewHolder> originalAdapter;
        private final int centerItemWidth;
        private final int sideItemWidth;
        
        @SuppressWarnings("unchecked")
        public WrapperAdapter(RecyclerView.Adapter<?> originalAdapter, int centerItemWidth, int sideItemWidth) {
            this.originalAdapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) originalAdapter;
            this.centerItemWidth = centerItemWidth;
            this.sideItemWidth = sideItemWidth;
            
            // 注册数据观察者，将原始适配器的数据变化转发给包装适配器
            originalAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                // Each callback re-announces the wrapped adapter's change on the wrapper, which is
                // the adapter the RecyclerView observes; without this, edits to the original data
                // would not redraw the list.
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
                
                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }
                
                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart, itemCount, payload);
                }
                
                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }
                
                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }
                
                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyItemMoved(fromPosition, toPosition);
                }
            });
        }
        
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The wrapped adapter builds the holder, and its item view must already have layout
            // params, because the width is written into them.
            RecyclerView.ViewHolder holder = originalAdapter.onCreateViewHolder(parent, viewType);
            // 设置Item大小为中心Item宽度
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            // Every item gets the centre width, whatever its position.
            params.width = centerItemWidth;
            holder.itemView.setLayoutParams(params);
            return holder;
        }
        
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // 绑定数据前重新设置宽度，确保Item大小正确
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            // Reset on each bind because holders are recycled across positions; it runs before
            // delegating, so the wrapped adapter's bind already sees this width.
            params.width = centerItemWidth;
            holder.itemView.setLayoutParams(params);
            
            // 调用原始适配器的绑定方法
            originalAdapter.onBindViewHolder(holder, position);
        }
        
        @Override
        public int getItemCount() {
            // Counts, view types and ids come straight from the wrapped adapter, so positions
            // match one to one.
            return originalAdapter.getItemCount();
        }
        
        @Override
        public int getItemViewType(int position) {
            return originalAdapter.getItemViewType(position);
        }
        
        @Override
        public long getItemId(int position) {
            return originalAdapter.getItemId(position);
        }

        @Override
        public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
            // Recycling is passed through so the wrapped adapter's own onViewRecycled still runs
            // for its holders.
            originalAdapter.onViewRecycled(holder);
        }
    }
    
    /**
     * dp转px工具方法
     */
    private int dpToPx(Context context, float dp) {
        // The int cast rounds toward zero: 15dp at density 2.75 is 41.25, kept as 41.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
    
    /**
     * 设置滚动类型
     * 根据不同的滚动类型，设置不同的滚动效果
     */
    private void setupSnapHelper(SnapType snapType) {
        // 清除已有的SnapHelper
        if (recyclerView.getOnFlingListener() instanceof SnapHelper) {
            ((SnapHelper) recyclerView.getOnFlingListener()).attachToRecyclerView(null);
        }
        
        // 根据类型设置不同的滚动效果
        SnapHelper snapHelper;
        // SnapHelper refuses to attach while the view already has an OnFlingListener, so an
        // existing helper is detached first. PAGER then settles on exactly one item per fling,
        // while LINEAR lets a fling travel several items before it settles on the item nearest the
        // centre.
        if (snapType == SnapType.PAGER) {
            // ViewPager样式，一次只显示一个Item
            snapHelper = new PagerSnapHelper();
        } else {
            // 线性滚动，可以显示多个Item
            snapHelper = new LinearSnapHelper();
        }
        
        // 应用SnapHelper
        snapHelper.attachToRecyclerView(recyclerView);
    }
    
    /**
     * 设置触摸监听，用户触摸时暂停轮播
     * 
     * 用户触摸时暂停轮播，触摸结束后恢复轮播
     */
    private void setupTouchListener() {
        // Returning false in every case only watches the gesture; the RecyclerView still drags,
        // flings and snaps as usual.
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 用户开始触摸，暂停自动轮播
                        isUserInteracting = true;
                        // Removes the pending tick so no page turn can fire during a drag.
                        pauseAutoScroll();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // 用户结束触摸，恢复自动轮播
                        isUserInteracting = false;
                        // Reposts a full interval after the finger lifts, but only while the
                        // carousel is started; a fling that follows restarts the delay again when
                        // it settles.
                        resumeAutoScroll();
                        break;
                }
                return false;
            }
        });
    }
    
    /**
     * 设置滚动监听，实现精确控制滚动时间和位置的效果
     */
    private void setupScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Re-anchors lastPosition to where the list actually came to rest, so a manual
                // swipe changes where the next automatic turn starts: with three items resting on
                // 1, the next turn goes to 2.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) { 
                    // 记录最后一次完整滚动时的位置
                    lastPosition = layoutManager.findFirstVisibleItemPosition();
                    
                    // 如果是自动轮播完成的一页，记录完成时间
                    if (isAutoScrolling && !isUserInteracting) {
                        // Restarting the clock at settle time, rather than when the scroll starts,
                        // keeps a full interval of rest after each page turn.
                        lastScrollTime = System.currentTimeMillis();
                    }
                    
                    // 用户未在触摸时，恢复自动轮播
                    if (!isUserInteracting) {
                        // Trace with 3000ms: a scroll settles at 400ms, the tick is reposted for
                        // 3400ms, and since 3400-400 >= 3000 it turns the page.
                        resumeAutoScroll();
                    }                    
                    // 滚动结束后更新Item缩放比例
                    if (isGalleryMode && centerItemScale > 1.0f) {
                        // Applies the scale once more to the final resting positions after the
                        // snap has finished.
                        updateItemsScale();
                    }
                }
            }
        });
    }
    
    /**
     * 开始自动轮播
     * 
     * 启动定时任务，按照设定的时间间隔自动滚动
     */
    public void startAutoScroll() {
        // A second call while the carousel is running returns here, so this method posts only one
        // Runnable per start.
        if (isAutoScrolling) {
            return;
        }
        
        isAutoScrolling = true;
        // Starts from the first visible item; an empty layout gives -1 (RecyclerView.NO_POSITION),
        // which the first turn moves to 0.
        lastPosition = layoutManager.findFirstVisibleItemPosition();
        lastScrollTime = System.currentTimeMillis();
        
        // A new Runnable is made on each start; stopAutoScroll and pauseAutoScroll remove this
        // instance by identity.
        autoScrollRunnable = new Runnable() {
            @Override
            public void run() {
                // 轮播中、用户未触摸且已达到滚动间隔时才滚动
                long currentTime = System.currentTimeMillis();
                // A tick that arrives before scrollInterval has passed since lastScrollTime, or
                // while the user touches the list, moves nothing but still reposts itself at the
                // end.
                if (isAutoScrolling && !isUserInteracting && currentTime - lastScrollTime >= scrollInterval) {
                    // With zero or one item nothing scrolls, but the chain goes on, so data that
                    // arrives later starts the carousel.
                    if (recyclerView.getAdapter() == null || recyclerView.getAdapter().getItemCount() <= 1) {
                        // 没有数据或只有一个数据，不需要轮播
                        handler.postDelayed(this, scrollInterval);
                        return;
                    }
                    
                    // 获取 当前位置
                    int currentPosition = lastPosition;
                    // Example with 5 items: lastPosition 4 gives 5, which wraps to 0, and
                    // lastPosition 1 gives 2.
                    int nextPosition = currentPosition + 1;
                    
                    // 如果到达最后一项，回到第一项
                    if (nextPosition >= recyclerView.getAdapter().getItemCount()) {
                        nextPosition = 0;
                    }
                    
                    // 使用标准滚动方法
                    recyclerView.smoothScrollToPosition(nextPosition);

                    // 更新最后位置
                    lastPosition = nextPosition;
                    // lastPosition takes the target before the scroll finishes; the idle callback
                    // later overwrites it with the first visible item where the list settled.
                    lastScrollTime = System.currentTimeMillis();
                }
                
                // 设置下一次滚动
                handler.postDelayed(this, scrollInterval);
            }
        };
        
        // 开始自动轮播
        handler.postDelayed(autoScrollRunnable, scrollInterval);
    }
    
    /**
     * 停止自动轮播
     * 
     * 移除所有定时任务，停止自动滚动
     */
    public void stopAutoScroll() {
        // Clearing the flag makes any later resumeAutoScroll a no-op, so neither touches nor
        // settles can restart the carousel.
        isAutoScrolling = false;
        handler.removeCallbacks(autoScrollRunnable);
    }
    
    /**
     * 暂停自动轮播
     * 
     * 暂时中断定时任务，但不完全停止，用于用户交互时
     */
    private void pauseAutoScroll() {
        // Leaves isAutoScrolling as it is, so a later resumeAutoScroll reposts the same Runnable.
        handler.removeCallbacks(autoScrollRunnable);
    }
    
    /**
     * 恢复自动轮播
     * 
     * 重新启动已暂停的定时任务，如果自动轮播模式处于活动状态
     */
    private void resumeAutoScroll() {
        if (isAutoScrolling) {
            // Removing before posting keeps at most one pending tick, even when an ACTION_UP and a
            // settle both resume one after the other.
            handler.removeCallbacks(autoScrollRunnable);
            handler.postDelayed(autoScrollRunnable, scrollInterval);
        }
    }
}
