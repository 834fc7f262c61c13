package io.jaldenia.debugdrawer.picasso;

public final class R {
   public static final class id {
      public static final int dd_debug_picasso_cache_hit = 2131427718;
      public static final int dd_debug_picasso_cache_miss = 2131427719;
      public static final int dd_debug_picasso_cache_size = 2131427720;
      public static final int dd_debug_picasso_decoded = 2131427721;
      public static final int dd_debug_picasso_decoded_avg = 2131427722;
      public static final int dd_debug_picasso_decoded_total = 2131427723;
      public static final int dd_debug_picasso_indicators = 2131427724;
      public static final int dd_debug_picasso_transformed = 2131427725;
      public static final int dd_debug_picasso_transformed_avg = 2131427726;
      public static final int dd_debug_picasso_transformed_total = 2131427727;

      public id() {
      }
   }

   public static final class layout {
      public static final int dd_debug_drawer_item_picasso = 2131624047;

      public layout() {
      }
   }
}
