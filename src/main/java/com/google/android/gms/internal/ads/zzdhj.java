/*
 * Success callback that hands the zzcel result to the owner's zzd() object, then resolves that
 * object's zzbzp future with zzf()'s value for the stored name; failures are only logged, and only
 * when a boolean setting is on.
 */
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.internal.client.zzbd;
import com.google.android.gms.ads.internal.zzv;

final class zzdhj implements zzgbo {
    final zzdhl zzb;
    final String zza;


    zzdhj(zzdhl owner, String source, boolean flag) {
        this.zzb = owner;
        // The passed string and flag are ignored; the value is always "Google".
        this.zza = "Google";
    }
    @Override
    public final void zza(Throwable th) {
        if (((Boolean) zzbd.zzc().zzb(zzbci.zzfu)).booleanValue()) {
            zzv.zzp().zzv(th, "omid native display exp");
        }
    }

    @Override
    public final void zzb(Object obj) {
        zzcel result = (zzcel) obj;
        zzdhl.zzd(this.zzb).zzT(result);
        zzbzp future = zzdhl.zzd(this.zzb).zzp();
        zzeca value = this.zzb.zzf(this.zza, true);
        // A null value cancels the future without interrupting, so waiters are not left pending; a
        // null future leaves nothing to resolve.
        if (value == null || future == null) {
            if (future != null) {
                future.cancel(false);
            }
            return;
        }
        future.zzc(value);
    }
}
