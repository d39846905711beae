/*
 * Rebuilds a zaa from a parcel by reading tagged fields until the end position from readHeader. Id
 * 1 is an int, id 2 is a nested StringToIntConverter, and other ids are skipped. Absent fields
 * reach the constructor as 0 or null.
 */
package app.parcel.creators;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.util.ParcelHelper;

import com.google.android.gms.common.server.converter.StringToIntConverter;
import com.google.android.gms.common.server.converter.zaa;

public final class ZaaCreator implements Parcelable.Creator {
    @Override
    final public Object createFromParcel(Parcel parcel) {
        int end = ParcelHelper.readHeader(parcel);

        int firstInt = 0;

        StringToIntConverter converter = null;
        while (parcel.dataPosition() < end) {
            int field = parcel.readInt();
            // Only the low 16 bits of the header int form the field id; the whole int is passed to
            // the readers.
            char fieldId = (char) field;
            if (fieldId != 1) {
                if (fieldId != 2) {
                    ParcelHelper.skipField(field, parcel);
                } else {
                    // The nested value is decoded through StringToIntConverter.CREATOR, and the
                    // cast relies on that creator producing a StringToIntConverter.
                    converter = (StringToIntConverter)ParcelHelper.readParcelable(parcel, field, StringToIntConverter.CREATOR);
                }
            } else {
                firstInt = ParcelHelper.readIntField(field, parcel);
            }
        }

        ParcelHelper.checkEnd(end, parcel);
        return new zaa(firstInt, converter);
    }

    @Override
    final public Object[] newArray(int size) {
        return new zaa[size];
    }
}
