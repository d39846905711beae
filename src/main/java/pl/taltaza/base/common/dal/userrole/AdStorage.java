/*
 * A value object pairing a timestamp with a byte count; equality, hashing and text form all depend
 * on exactly these two longs.
 */
package pl.taltaza.base.common.dal.userrole;

import pl.taltaza.base.common.dal.Model;

public class AdStorage extends Model {
  private long timestamp;
  private long storageInBytes;

  public AdStorage() {
  }

  public AdStorage(long timestamp, long storageInBytes ) {
    this.timestamp = timestamp;
    this.storageInBytes = storageInBytes;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  public long getStorageInBytes() {
    return storageInBytes;
  }

  public void setStorageInBytes(long storageInBytes) {
    this.storageInBytes = storageInBytes;
  }

  @Override
  public boolean equals(Object o) {
    // The getClass comparison means a subclass instance is never equal to an AdStorage, even with
    // matching values.
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    AdStorage adStorage = (AdStorage) o;

    if (timestamp != adStorage.timestamp) return false;
    if (storageInBytes != adStorage.storageInBytes) return false;

    return true;
  }

  @Override
  public int hashCode() {
    // Folds each long into an int by XOR-ing its high and low 32 bits, then combines them with the
    // usual 31 multiplier. Example: timestamp 0 and storageInBytes 5 give 31*0 + 5 = 5.
    int result = (int) (timestamp ^ (timestamp >>> 32));
    result = 31 * result + (int) (storageInBytes ^ (storageInBytes >>> 32));
    return result;
  }

  @Override
  public String toString() {
    final StringBuffer sb = new StringBuffer("AdStorage{");
    sb.append("timestamp=").append(timestamp);
    sb.append(", storageInBytes=").append(storageInBytes);
    sb.append('}');
    return sb.toString();
  }
}
