// Stand-in for the framework's com.android.internal.os.BatteryStatsImpl, which left the framework
// in API 35 (the host's android-all). It has only what ProcessUsageReader calls: CREATOR and
// getUidStats. It cannot read the real parcel format, so a parcel yields no per-uid statistics.
package com.android.internal.os;

import android.os.BatteryStats;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

public final class BatteryStatsImpl {

    private final SparseArray<BatteryStats.Uid> uidStats = new SparseArray<BatteryStats.Uid>();

    public SparseArray<? extends BatteryStats.Uid> getUidStats() {
        return uidStats;
    }

    public static final Parcelable.Creator<BatteryStatsImpl> CREATOR =
            new Parcelable.Creator<BatteryStatsImpl>() {
                @Override
                public BatteryStatsImpl createFromParcel(Parcel in) {
                    return new BatteryStatsImpl();
                }

                @Override
                public BatteryStatsImpl[] newArray(int size) {
                    return new BatteryStatsImpl[size];
                }
            };
}
