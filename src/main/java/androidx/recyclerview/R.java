package androidx.recyclerview;

public final class R {
  private R() {
  }

  public static final class attr {
    public static final int fastScrollEnabled = 2130968807;

    public static final int fastScrollHorizontalThumbDrawable = 2130968808;

    public static final int fastScrollHorizontalTrackDrawable = 2130968809;

    public static final int fastScrollVerticalThumbDrawable = 2130968810;

    public static final int fastScrollVerticalTrackDrawable = 2130968811;

    public static final int layoutManager = 2130968855;

    public static final int reverseLayout = 2130968942;

    public static final int spanCount = 2130968990;

    public static final int stackFromEnd = 2130968996;

    public static final int recyclerViewStyle = 2130968939;


    private attr() {
    }
  }

  public static final class dimen {
    public static final int fastscroll_default_thickness = 2131165399;

    public static final int fastscroll_margin = 2131165400;

    public static final int fastscroll_minimum_range = 2131165401;

    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165412;

    public static final int item_touch_helper_swipe_escape_max_velocity = 2131165413;

    public static final int item_touch_helper_swipe_escape_velocity = 2131165414;

    private dimen() {
    }
  }

  public static final class id {
    public static final int item_touch_helper_previous_elevation = 2131362127;

    private id() {
    }
  }

  public static final class styleable {
    public static final int[] RecyclerView = {
        android.R.attr.orientation, android.R.attr.clipToPadding, android.R.attr.descendantFocusability, 2130968807,
        2130968808, 2130968809, 2130968810, 2130968811, 2130968855, 2130968942, 2130968990,
        2130968996,};
    public static final int RecyclerView_android_clipToPadding = 1;
    public static final int RecyclerView_android_descendantFocusability = 2;
    public static final int RecyclerView_android_orientation = 0;
    public static final int RecyclerView_fastScrollEnabled = 3;

    public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;

    public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;

    public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;

    public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;

    public static final int RecyclerView_layoutManager = 8;

    public static final int RecyclerView_reverseLayout = 9;

    public static final int RecyclerView_spanCount = 10;

    public static final int RecyclerView_stackFromEnd = 11;

    private styleable() {
    }
  }
}
