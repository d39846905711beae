/*
 * Parcelable.Creator that rebuilds a StringToIntConverter from a parcel by reading tagged fields
 * up to the end position returned by readHeader. Id 1 is an int, id 2 is a typed list read with
 * zac.CREATOR, and other ids are skipped. Fields may come in any order, absent ones keep 0 or
 * null, and a repeated id overwrites the earlier value.
 */
package app.parcel.creators;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.util.ParcelHelper;

import com.google.android.gms.common.server.converter.StringToIntConverter;
import com.google.android.gms.common.server.converter.zac;

import java.util.ArrayList;

public final class StringToIntConverterCreator implements Parcelable.Creator
{
    public StringToIntConverterCreator()
    {
    }

    @Override
    final public Object createFromParcel(Parcel parcel)
    {
        int end = ParcelHelper.readHeader(parcel);

        ArrayList entries = null;
        int firstInt = 0;

        while (parcel.dataPosition() < end) {
            int field = parcel.readInt();
            // The char cast keeps only the low 16 bits as the id, so header 0x00080002 selects
            // field 2; the full int still goes to the helpers.
            char fieldId = (char) field;

            if (fieldId != 1) {
                if (fieldId != 2) {
                    ParcelHelper.skipField(field, parcel);
                } else {
                    entries = ParcelHelper.readTypedList(parcel, field, zac.CREATOR);
                }
            } else {
                firstInt = ParcelHelper.readIntField(field, parcel);
            }
        }

        ParcelHelper.checkEnd(end, parcel);
        return new StringToIntConverter(firstInt, entries);
    }

    @Override
    final public Object[] newArray(int size) {
        // Only allocates an array of nulls of the requested size, as Parcelable.Creator requires.
        return new StringToIntConverter[size];
    }
}
