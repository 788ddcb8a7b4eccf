/*
 * Holds fixed int identifiers, one public static final field per name. Code elsewhere reads them
 * without creating an instance. The class is final and declares no methods, so it carries only
 * these values.
 */
package app.resources;

public final class ViewIds {
  /**
   * Each field is a compile-time constant, so Java copies its value into any class that reads it.
   * After a value changes here, those classes must be recompiled or they keep the old number.
   */
  public static final int action_container = 2131361818;
  
  public static final int action_divider = 2131361821;
  
  public static final int action_image = 2131361829;
  
  public static final int action_text = 2131361864;
  
  public static final int actions = 2131361866;
  
  public static final int async = 2131361887;
  
  public static final int blocking = 2131361897;
  
  public static final int chronometer = 2131361924;
  
  public static final int forever = 2131362213;
  
  public static final int ghost_view = 2131362219;
  
  public static final int icon = 2131362238;
  
  public static final int icon_group = 2131362239;
  
  public static final int info = 2131362248;
  
  public static final int italic = 2131362251;
  
  public static final int line1 = 2131362267;
  
  /**
   * line3 takes the value right after line1. The values rise in declaration order, as the names do
   * alphabetically, and no two fields share a value.
   */
  public static final int line3 = 2131362268;
  
  public static final int normal = 2131362341;
  
  public static final int notification_background = 2131362343;
  
  public static final int notification_main_column = 2131362344;
  
  public static final int notification_main_column_container = 2131362345;
  
  public static final int parent_matrix = 2131362355;
  
  public static final int right_icon = 2131362420;
  
  public static final int right_side = 2131362421;
  
  public static final int save_image_matrix = 2131362423;
  
  public static final int save_non_transition_alpha = 2131362424;
  
  public static final int save_scale_type = 2131362425;
  
  /**
   * Three tag_ fields take consecutive values, as do save_image_matrix, save_non_transition_alpha
   * and save_scale_type above them.
   */
  public static final int tag_transition_group = 2131362494;
  
  public static final int tag_unhandled_key_event_manager = 2131362495;
  
  public static final int tag_unhandled_key_listeners = 2131362496;
  
  public static final int text = 2131362498;
  
  public static final int text2 = 2131362500;
  
  public static final int time = 2131362516;
  
  public static final int title = 2131362517;
  
  /**
   * transition_current_scene through transition_transform are five consecutive values that end the
   * list.
   */
  public static final int transition_current_scene = 2131362530;
  
  public static final int transition_layout_save = 2131362531;
  
  public static final int transition_position = 2131362532;
  
  public static final int transition_scene_layoutid_cache = 2131362533;
  
  public static final int transition_transform = 2131362534;
}
