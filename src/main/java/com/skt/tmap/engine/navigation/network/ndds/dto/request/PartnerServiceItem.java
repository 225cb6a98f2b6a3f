/*
 * Carries one partner service item across Android Parcels. writeToParcel writes twelve strings in
 * field order, then the size of itemInfo followed by each key and value. Creator.createFromParcel
 * reads them back in the same order and rebuilds the map as a LinkedHashMap, so any change to one
 * side must be mirrored in the other. Most fields are final, while the place name, POI id and the
 * noorX/noorY strings can be changed through setters.
 */
package com.skt.tmap.engine.navigation.network.ndds.dto.request;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.AbstractMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class PartnerServiceItem implements Parcelable {

  private final String itemType;
  private final String partnerId;
  private final String itemId;
  private final String itemName;
  private final String itemStatus;
  private final String itemStatusDatetime;
  private final String itemEndYn;
  private String placeName;
  private String poiId;
  private String noorX;
  private String noorY;
  private final String carNumber;
  /**
   * The constructor stores the given map itself and getItemInfo returns it, so callers share the
   * map and can change its contents even though the reference is final. It must not be null when
   * the item is written, because writeToParcel calls size() on it.
   */
  private final Map<String, String> itemInfo;

  public PartnerServiceItem(String itemType, String partnerId, String itemId,
                            String itemName, String itemStatus,
                            String itemStatusDatetime, String itemEndYn,
                            String placeName, String poiId,
                            String noorX, String noorY, String carNumber,
                            Map<String, String> itemInfo) {
    this.itemType = itemType;
    this.partnerId = partnerId;
    this.itemId = itemId;
    this.itemName = itemName;
    this.itemStatus = itemStatus;
    this.itemStatusDatetime = itemStatusDatetime;
    this.itemEndYn = itemEndYn;
    this.placeName = placeName;
    this.poiId = poiId;
    this.noorX = noorX;
    this.noorY = noorY;
    this.carNumber = carNumber;
    this.itemInfo = itemInfo;
  }

  public final String getItemType() {
    return this.itemType;
  }

  public final String getPartnerId() {
    return this.partnerId;
  }

  public final String getItemId() {
    return this.itemId;
  }

  public final String getItemName() {
    return this.itemName;
  }

  public final String getItemStatus() {
    return this.itemStatus;
  }

  public final String getItemStatusDatetime() {
    return this.itemStatusDatetime;
  }

  public final String getItemEndYn() {
    return this.itemEndYn;
  }

  public final String getPlaceName() {
    return this.placeName;
  }

  public final void setPlaceName(String name) {
    this.placeName = name;
  }

  public final String getPoiId() {
    return this.poiId;
  }

  public final void setPoiId(String poiId) {
    this.poiId = poiId;
  }

  public final String getNoorX() {
    return this.noorX;
  }

  public final void setNoorX(String noorX) {
    this.noorX = noorX;
  }

  public final String getNoorY() {
    return this.noorY;
  }

  public final void setNoorY(String noorY) {
    this.noorY = noorY;
  }

  public final String getCarNumber() {
    return this.carNumber;
  }

  public final Map<String, String> getItemInfo() {
    return this.itemInfo;
  }

  @Override
  public int describeContents() {
    // 0 tells Android the parcel holds no file descriptors or other special objects.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeString(this.itemType);
    out.writeString(this.partnerId);
    out.writeString(this.itemId);
    out.writeString(this.itemName);
    out.writeString(this.itemStatus);
    out.writeString(this.itemStatusDatetime);
    out.writeString(this.itemEndYn);
    out.writeString(this.placeName);
    out.writeString(this.poiId);
    out.writeString(this.noorX);
    out.writeString(this.noorY);
    out.writeString(this.carNumber);
    // The count goes first so the reader knows how many key/value pairs follow; pairs are written
    // in the map's own iteration order.
    Map<String, String> info = this.itemInfo;
    out.writeInt(info.size());
    for (Map.Entry<String, String> entry : info.entrySet()) {
      out.writeString(entry.getKey());
      out.writeString(entry.getValue());
    }
  }

  /**
   * Android looks up a static field named CREATOR to rebuild Parcelable objects, so this name must
   * stay as is.
   */
  public static final Parcelable.Creator<PartnerServiceItem> CREATOR = new Creator();

  public static final class Creator implements Parcelable.Creator<PartnerServiceItem> {

    @Override
    public final PartnerServiceItem createFromParcel(Parcel parcel) {
      String type = parcel.readString();
      String pId = parcel.readString();
      String iId = parcel.readString();
      String iName = parcel.readString();
      String iStatus = parcel.readString();
      String iStatusDT = parcel.readString();
      String iEndYn = parcel.readString();
      String pName = parcel.readString();
      // Read into placeName and then poiId, matching the order in which writeToParcel writes them.
      String pId2 = parcel.readString();
      String noorX = parcel.readString();
      String noorY = parcel.readString();
      String carNum = parcel.readString();
      int itemSize = parcel.readInt();
      // LinkedHashMap keeps the pairs in the order written, and itemSize only sets its initial
      // capacity; a repeated key keeps the later value.
      AbstractMap<String, String> itemInfo = new LinkedHashMap<>(itemSize);
      for (int i = 0; i != itemSize; i++) {
        // Java evaluates arguments left to right, so the first readString is the key and the
        // second the value, as written.
        itemInfo.put(parcel.readString(), parcel.readString());
      }

      return new PartnerServiceItem(type, pId, iId, iName, iStatus, iStatusDT, iEndYn, pName, pId2,
              noorX, noorY, carNum, itemInfo);
    }

    @Override
    public final PartnerServiceItem[] newArray(int size) {
      // Returns an array of nulls for the framework to fill.
      return new PartnerServiceItem[size];
    }
  }
}
