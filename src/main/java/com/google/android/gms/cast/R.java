package com.google.android.gms.cast;

public final class R {

   public static final class id {
      public static final int cast_notification_id = 2131427567;
   }
}
