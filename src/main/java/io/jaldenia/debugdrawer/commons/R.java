package io.jaldenia.debugdrawer.commons;

public final class R {
   public static final class id {
      public static final int dd_debug_build_code = 2131427704;
      public static final int dd_debug_build_name = 2131427705;
      public static final int dd_debug_build_package = 2131427706;
      public static final int dd_debug_device_api = 2131427707;
      public static final int dd_debug_device_density = 2131427708;
      public static final int dd_debug_device_make = 2131427709;
      public static final int dd_debug_device_model = 2131427710;
      public static final int dd_debug_device_release = 2131427711;
      public static final int dd_debug_device_resolution = 2131427712;
      public static final int dd_debug_location_settings = 2131427713;
      public static final int dd_debug_location_settings_title = 2131427714;
      public static final int dd_debug_network_bluetooth = 2131427715;
      public static final int dd_debug_network_mobile = 2131427716;
      public static final int dd_debug_network_wifi = 2131427717;
      public static final int dd_debug_settings_batery = 2131427728;
      public static final int dd_debug_settings_batery_title = 2131427729;
      public static final int dd_debug_settings_delete = 2131427730;
      public static final int dd_debug_settings_delete_title = 2131427731;
      public static final int dd_debug_settings_developer = 2131427732;
      public static final int dd_debug_settings_developer_title = 2131427733;
      public static final int dd_debug_settings_info = 2131427734;
      public static final int dd_debug_settings_info_title = 2131427735;
      public static final int dd_debug_settings_settings = 2131427736;
      public static final int dd_debug_settings_settings_title = 2131427737;

      public id() {
      }
   }

   public static final class layout {
      public static final int dd_debug_drawer_module_build = 2131624050;
      public static final int dd_debug_drawer_module_device = 2131624051;
      public static final int dd_debug_drawer_module_network = 2131624053;
      public static final int dd_debug_drawer_module_settings = 2131624054;

      public layout() {
      }
   }
}
