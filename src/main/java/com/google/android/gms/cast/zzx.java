/*
 * Runnable that calls zza on the captured service with the boolean given at construction, whenever
 * it runs.
 */
package com.google.android.gms.cast;

final class zzx implements Runnable {
    private final boolean zzco;
    private final CastRemoteDisplayLocalService zzci;

    zzx(CastRemoteDisplayLocalService service, boolean flag) {
        this.zzci = service;
        this.zzco = flag;
    }

    @Override
    public final void run() {
        this.zzci.zza(this.zzco);
    }
}
