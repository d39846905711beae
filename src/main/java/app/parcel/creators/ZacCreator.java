/*
 * Rebuilds a zac from a parcel by reading tagged fields until the end position from readHeader.
 * Ids 1 and 3 are ints, id 2 is a String, and others are skipped. The values reach the constructor
 * in id order, and absent fields stay 0, null and 0.
 */
package app.parcel.creators;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.util.ParcelHelper;

import com.google.android.gms.common.server.converter.zac;

public final class ZacCreator implements Parcelable.Creator
{
    @Override
    final public Object createFromParcel(Parcel parcel)
    {
        int end = ParcelHelper.readHeader(parcel);
        int firstInt = 0;
        String text = null;
        int lastInt = 0;

        while (parcel.dataPosition() < end) {
            int field = parcel.readInt();
            char idx = (char) field;
            // The nested tests act as a switch on the id; for example, id 3 reaches the innermost
            // else and sets lastInt.
            if (idx != 1) {
                if (idx != 2) {
                    if (idx != 3) {
                        ParcelHelper.skipField(field, parcel);
                    } else {
                        lastInt = ParcelHelper.readIntField(field, parcel);
                    }
                } else {
                    text = ParcelHelper.readString(field, parcel);
                }
            } else {
                firstInt = ParcelHelper.readIntField(field, parcel);
            }
        }

        // Called after the loop with the same end that bounded it, so every field up to that
        // position has been consumed before the object is built.
        ParcelHelper.checkEnd(end, parcel);
        return new zac(firstInt, text, lastInt);
    }

    @Override
    final public Object[] newArray(int size) {
        return new zac[size];
    }
}
