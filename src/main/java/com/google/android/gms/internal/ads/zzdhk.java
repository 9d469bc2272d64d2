/*
 * Success callback that passes the stored view and the zzeca result to the owner's static zzy();
 * failures are logged only when a boolean setting is on.
 */
package com.google.android.gms.internal.ads;

import android.view.View;
import com.google.android.gms.ads.internal.client.zzbd;
import com.google.android.gms.ads.internal.zzv;

final class zzdhk implements zzgbo {
    final View zza;
    final zzdhl zzb;

    zzdhk(zzdhl owner, View view) {
 this.zza = view;
        this.zzb = owner;
    }

    @Override
    public final void zza(Throwable th) {
        if (((Boolean) zzbd.zzc().zzb(zzbci.zzfu)).booleanValue()) {
            zzv.zzp().zzv(th, "omid native display exp");
        }
    }

    @Override
    public final void zzb(Object obj) {
        // A result that is not a zzeca throws ClassCastException here.
        zzdhl.zzy(this.zzb, this.zza, (zzeca) obj);
    }
}
