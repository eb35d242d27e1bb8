/*
 * Holds one location record with ids for province, city, area and town, a type code, coordinates
 * as text, a count and an image. Besides plain accessors it derives three things: a LatLng built
 * from lat and lng, the first non-empty region id in a fixed order, and five predicates that each
 * test the type code against one value from "1" to "5". town_id has no getter or setter of its
 * own; only getTypeId and toString read it.
 */
package com.meldatia.entity;

import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.meldatia.tool.TextFormatUtil;

import java.io.Serializable;

public class ProvinceResdientEntity implements Serializable{
	private String province_id,city_id,area_id,town_id,name,type,lng,lat,count,id,img1;

	public String getArea_id() {
		return area_id;
	}

	public String getCity_id() {
		return city_id;
	}

	public String getCount() {
		return count;
	}

	public String getId() {
		return id;
	}

	public String getImg1() {
		return img1;
	}

	public String getLat() {
		return lat;
	}

	/**
	 * Builds the point only when both strings are non-empty, and passes lat as the LatLng
	 * latitude. Parsing goes through TextFormatUtil.parseDouble, so the handling of a non-numeric
	 * value depends on that helper. Returns null if either coordinate is missing, so callers must
	 * check before using it.
	 */
	public LatLng getLatLng() {
		if (!TextUtils.isEmpty(lat)&&!TextUtils.isEmpty(lng)){
			return new LatLng(TextFormatUtil.parseDouble(lat),TextFormatUtil.parseDouble(lng));
		}
		return null;
	}

	public String getLng() {
		return lng;
	}

	public String getName() {
		return name;
	}

	public String getProvince_id() {
		return province_id;
	}

	public String getType() {
		return type;
	}

	/**
	 * Returns the most general id that is set, checking province, city, area, then town. For
	 * example, province_id "" with city_id "320" gives "320" even if area_id is also set. Returns
	 * null when all four are null or empty.
	 */
	public String getTypeId(){
		if (!TextUtils.isEmpty(province_id)){
			return province_id;
		}else if (!TextUtils.isEmpty(city_id)){
			return city_id;
		}else if (!TextUtils.isEmpty(area_id)){
			return area_id;
		}else if (!TextUtils.isEmpty(town_id)){
			return town_id;
		}
		return null;
	}

	/**
	 * Each zoom predicate compares type with one exact string: "1" province, "2" city, "3" area,
	 * "4" town, "5" marker. The isEmpty guard keeps equals from running on null, so a null or
	 * empty type makes all five false, and " 2" matches none.
	 */
	public boolean isAreaZoom(){
		return !TextUtils.isEmpty(type)&&type.equals("3");
	}

	public boolean isCityZoom(){
		return !TextUtils.isEmpty(type)&&type.equals("2");
	}

	public boolean isMarkerZoom(){
		return !TextUtils.isEmpty(type)&&type.equals("5");
	}

	public boolean isProvinceZoom(){
		return !TextUtils.isEmpty(type)&&type.equals("1");
	}

	public boolean isTownZoom(){
		return !TextUtils.isEmpty(type)&&type.equals("4");
	}
	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImg1(String img1) {
		this.img1 = img1;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setProvince_id(String province_id) {
		this.province_id = province_id;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override public String toString() {
		return "ProvinceResdientEntity{"
				+ "province_id='"
				+ province_id
				+ '\''
				+ ", city_id='"
				+ city_id
				+ '\''
				+ ", area_id='"
				+ area_id
				+ '\''
				+ ", town_id='"
				+ town_id
				+ '\''
				+ ", name='"
				+ name
				+ '\''
				+ ", type='"
				+ type
				+ '\''
				+ ", lng='"
				+ lng
				+ '\''
				+ ", lat='"
				+ lat
				+ '\''
				+ ", count='"
				+ count
				+ '\''
				+ ", id='"
				+ id
				+ '\''
				+ ", img1='"
				+ img1
				+ '\''
				+ '}';
	}
}
