package com.huawei.ok3httpservice;

public final class R {

  private R() {
  }

  public static final class attr {

    public static final int alpha = 2130772370;

    public static final int fastScrollEnabled = 2130772674;

    public static final int fastScrollHorizontalThumbDrawable = 2130772677;

    public static final int fastScrollHorizontalTrackDrawable = 2130772678;

    public static final int fastScrollVerticalThumbDrawable = 2130772675;

    public static final int fastScrollVerticalTrackDrawable = 2130772676;

    public static final int font = 2130772379;

    public static final int fontProviderAuthority = 2130772371;

    public static final int fontProviderCerts = 2130772374;

    public static final int fontProviderFetchStrategy = 2130772375;

    public static final int fontProviderFetchTimeout = 2130772376;

    public static final int fontProviderPackage = 2130772372;

    public static final int fontProviderQuery = 2130772373;

    public static final int fontStyle = 2130772378;

    public static final int fontVariationSettings = 2130772381;

    public static final int fontWeight = 2130772380;

    public static final int layoutManager = 2130772670;

    public static final int recyclerViewStyle = 2130772238;

    public static final int reverseLayout = 2130772672;

    public static final int spanCount = 2130772671;

    public static final int stackFromEnd = 2130772673;

    public static final int ttcIndex = 2130772382;

    private attr() {
    }
  }

  public static final class color {

    public static final int androidx_core_ripple_material_light = 2131492929;

    public static final int androidx_core_secondary_text_default_material_light = 2131492930;

    public static final int notification_action_color_filter = 2131492904;

    public static final int notification_icon_bg_color = 2131492905;

    public static final int ripple_material_light = 2131492916;

    public static final int secondary_text_default_material_light = 2131492918;

    private color() {
    }
  }

  public static final class dimen {

    public static final int compat_button_inset_horizontal_material = 2131558475;

    public static final int compat_button_inset_vertical_material = 2131558476;

    public static final int compat_button_padding_horizontal_material = 2131558477;

    public static final int compat_button_padding_vertical_material = 2131558478;

    public static final int compat_control_corner_material = 2131558479;

    public static final int compat_notification_large_icon_max_height = 2131558480;

    public static final int compat_notification_large_icon_max_width = 2131558481;

    public static final int fastscroll_default_thickness = 2131558735;

    public static final int fastscroll_margin = 2131558736;

    public static final int fastscroll_minimum_range = 2131558737;

    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131559254;

    public static final int item_touch_helper_swipe_escape_max_velocity = 2131559255;

    public static final int item_touch_helper_swipe_escape_velocity = 2131559256;

    public static final int notification_action_icon_size = 2131558491;

    public static final int notification_action_text_size = 2131558492;

    public static final int notification_big_circle_margin = 2131558493;

    public static final int notification_content_margin_start = 2131558494;

    public static final int notification_large_icon_height = 2131558495;

    public static final int notification_large_icon_width = 2131558496;

    public static final int notification_main_column_padding_top = 2131558497;

    public static final int notification_media_narrow_margin = 2131558498;

    public static final int notification_right_icon_size = 2131558499;

    public static final int notification_right_side_padding_top = 2131558500;

    public static final int notification_small_icon_background_padding = 2131558501;

    public static final int notification_small_icon_size_as_large = 2131558502;

    public static final int notification_subtext_size = 2131558503;

    public static final int notification_top_pad = 2131558504;

    public static final int notification_top_pad_large_text = 2131558505;

    private dimen() {
    }
  }

  public static final class drawable {

    public static final int notification_action_background = 2130838671;

    public static final int notification_bg = 2130838672;

    public static final int notification_bg_low = 2130838673;

    public static final int notification_bg_low_normal = 2130838674;

    public static final int notification_bg_low_pressed = 2130838675;

    public static final int notification_bg_normal = 2130838676;

    public static final int notification_bg_normal_pressed = 2130838677;

    public static final int notification_icon_background = 2130838678;

    public static final int notification_template_icon_bg = 2130838711;

    public static final int notification_template_icon_low_bg = 2130838712;

    public static final int notification_tile_bg = 2130838679;

    public static final int notify_panel_notification_icon_bg = 2130838680;

    private drawable() {
    }
  }

  public static final class id {

    public static final int accessibility_action_clickable_span = 2131689633;

    public static final int accessibility_custom_action_0 = 2131689634;

    public static final int accessibility_custom_action_1 = 2131689635;

    public static final int accessibility_custom_action_10 = 2131689636;

    public static final int accessibility_custom_action_11 = 2131689637;

    public static final int accessibility_custom_action_12 = 2131689638;

    public static final int accessibility_custom_action_13 = 2131689639;

    public static final int accessibility_custom_action_14 = 2131689640;

    public static final int accessibility_custom_action_15 = 2131689641;

    public static final int accessibility_custom_action_16 = 2131689642;

    public static final int accessibility_custom_action_17 = 2131689643;

    public static final int accessibility_custom_action_18 = 2131689644;

    public static final int accessibility_custom_action_19 = 2131689645;

    public static final int accessibility_custom_action_2 = 2131689646;

    public static final int accessibility_custom_action_20 = 2131689647;

    public static final int accessibility_custom_action_21 = 2131689648;

    public static final int accessibility_custom_action_22 = 2131689649;

    public static final int accessibility_custom_action_23 = 2131689650;

    public static final int accessibility_custom_action_24 = 2131689651;

    public static final int accessibility_custom_action_25 = 2131689652;

    public static final int accessibility_custom_action_26 = 2131689653;

    public static final int accessibility_custom_action_27 = 2131689654;

    public static final int accessibility_custom_action_28 = 2131689655;

    public static final int accessibility_custom_action_29 = 2131689656;

    public static final int accessibility_custom_action_3 = 2131689657;

    public static final int accessibility_custom_action_30 = 2131689658;

    public static final int accessibility_custom_action_31 = 2131689659;

    public static final int accessibility_custom_action_4 = 2131689660;

    public static final int accessibility_custom_action_5 = 2131689661;

    public static final int accessibility_custom_action_6 = 2131689662;

    public static final int accessibility_custom_action_7 = 2131689663;

    public static final int accessibility_custom_action_8 = 2131689664;

    public static final int accessibility_custom_action_9 = 2131689665;

    public static final int action_container = 2131689480;

    public static final int action_divider = 2131689482;

    public static final int action_image = 2131689483;

    public static final int action_text = 2131689489;

    public static final int actions = 2131689490;

    public static final int async = 2131690439;

    public static final int blocking = 2131690440;

    public static final int chronometer = 2131689498;

    public static final int dialog_button = 2131689780;

    public static final int forever = 2131690441;

    public static final int icon = 2131689521;

    public static final int icon_group = 2131689522;

    public static final int info = 2131689527;

    public static final int italic = 2131690442;

    public static final int item_touch_helper_previous_elevation = 2131690053;

    public static final int line1 = 2131689531;

    public static final int line3 = 2131689532;

    public static final int normal = 2131690368;

    public static final int notification_background = 2131689540;

    public static final int notification_main_column = 2131689541;

    public static final int notification_main_column_container = 2131689542;

    public static final int right_icon = 2131689569;

    public static final int right_side = 2131689570;

    public static final int tag_accessibility_actions = 2131690233;

    public static final int tag_accessibility_clickable_spans = 2131690234;

    public static final int tag_accessibility_heading = 2131690235;

    public static final int tag_accessibility_pane_title = 2131690236;

    public static final int tag_screen_reader_focusable = 2131690240;

    public static final int tag_transition_group = 2131689609;

    public static final int tag_unhandled_key_event_manager = 2131689610;

    public static final int tag_unhandled_key_listeners = 2131689611;

    public static final int text = 2131689612;

    public static final int text2 = 2131689613;

    public static final int time = 2131689617;

    public static final int title = 2131689619;

    private id() {
    }
  }

  public static final class integer {

    public static final int status_bar_notification_info_maxnum = 2131755012;

    private integer() {
    }
  }

  public static final class layout {

    public static final int custom_dialog = 2130968615;

    public static final int notification_action = 2130968910;

    public static final int notification_action_tombstone = 2130968911;

    public static final int notification_template_custom_big = 2130968912;

    public static final int notification_template_icon_group = 2130968913;

    public static final int notification_template_part_chronometer = 2130968914;

    public static final int notification_template_part_time = 2130968915;

    private layout() {
    }
  }

  public static final class string {

    public static final int status_bar_notification_info_overflow = 2131886158;

    private string() {
    }
  }

  public static final class style {

    public static final int TextAppearance_Compat_Notification = 2131951834;

    public static final int TextAppearance_Compat_Notification_Info = 2131951835;

    public static final int TextAppearance_Compat_Notification_Line2 = 2131951836;

    public static final int TextAppearance_Compat_Notification_Time = 2131951837;

    public static final int TextAppearance_Compat_Notification_Title = 2131951838;

    public static final int Widget_Compat_NotificationActionContainer = 2131951943;

    public static final int Widget_Compat_NotificationActionText = 2131951944;

    private style() {
    }
  }

  public static final class styleable {

    public static final int ColorStateListItem_alpha = 1;

    public static final int ColorStateListItem_android_color = 0;

    public static final int[] ColorStateListItem = new int[] {
      16843173,
      16843551,
      2130968620
    };

    public static final int FontFamilyFont_android_font = 0;

    public static final int FontFamilyFont_android_fontStyle = 2;

    public static final int FontFamilyFont_android_fontVariationSettings = 4;

    public static final int FontFamilyFont_android_fontWeight = 1;

    public static final int FontFamilyFont_android_ttcIndex = 3;

    public static final int FontFamilyFont_font = 6;

    public static final int FontFamilyFont_fontStyle = 5;

    public static final int FontFamilyFont_fontVariationSettings = 8;

    public static final int FontFamilyFont_fontWeight = 7;

    public static final int FontFamilyFont_ttcIndex = 9;

    public static final int[] FontFamilyFont = new int[] {
      16844082,
      16844083,
      16844095,
      16844143,
      16844144,
      2130968954,
      2130968963,
      2130968964,
      2130968965,
      2130969795
    };

    public static final int FontFamily_fontProviderAuthority = 0;

    public static final int FontFamily_fontProviderCerts = 3;

    public static final int FontFamily_fontProviderFetchStrategy = 4;

    public static final int FontFamily_fontProviderFetchTimeout = 5;

    public static final int FontFamily_fontProviderPackage = 1;

    public static final int FontFamily_fontProviderQuery = 2;

    public static final int FontFamily_fontProviderSystemFontFamily = 6;

    public static final int[] FontFamily = new int[] {
      2130968956,
      2130968957,
      2130968958,
      2130968959,
      2130968960,
      2130968961,
      2130968962
    };

    public static final int GradientColorItem_android_color = 0;

    public static final int GradientColorItem_android_offset = 1;

    public static final int[] GradientColorItem = new int[] {
      16843173,
      16844052
    };

    public static final int GradientColor_android_centerColor = 7;

    public static final int GradientColor_android_centerX = 3;

    public static final int GradientColor_android_centerY = 4;

    public static final int GradientColor_android_endColor = 1;

    public static final int GradientColor_android_endX = 10;

    public static final int GradientColor_android_endY = 11;

    public static final int GradientColor_android_gradientRadius = 5;

    public static final int GradientColor_android_startColor = 0;

    public static final int GradientColor_android_startX = 8;

    public static final int GradientColor_android_startY = 9;

    public static final int GradientColor_android_tileMode = 6;

    public static final int GradientColor_android_type = 2;

    public static final int[] GradientColor = new int[] {
      16843165,
      16843166,
      16843169,
      16843170,
      16843171,
      16843172,
      16843265,
      16843275,
      16844048,
      16844049,
      16844050,
      16844051
    };

    public static final int RecyclerView_android_clipToPadding = 1;

    public static final int RecyclerView_android_descendantFocusability = 2;

    public static final int RecyclerView_android_orientation = 0;

    public static final int RecyclerView_fastScrollEnabled = 7;

    public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 10;

    public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 11;

    public static final int RecyclerView_fastScrollVerticalThumbDrawable = 8;

    public static final int RecyclerView_fastScrollVerticalTrackDrawable = 9;

    public static final int RecyclerView_layoutManager = 3;

    public static final int RecyclerView_reverseLayout = 5;

    public static final int RecyclerView_spanCount = 4;

    public static final int RecyclerView_stackFromEnd = 6;

    public static final int[] RecyclerView = new int[] {
      16842948,
      16842987,
      16842993,
      2130968928,
      2130968929,
      2130968930,
      2130968931,
      2130968932,
      2130969351,
      2130969572,
      2130969623,
      2130969630
    };

    private styleable() {
    }
  }
}
