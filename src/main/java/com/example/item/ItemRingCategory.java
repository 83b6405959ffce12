/*
 * Plain mutable holder for a ring category's id, name and image link, stored as given with no
 * checks; null until set.
 */
package com.example.item;

public class ItemRingCategory {
	
	private String ItemRingCatId;
	private String ItemRingCategoryName;
	private String ItemRingImageUrl;
	
	public String getItemRingCategoryName(){
		return ItemRingCategoryName;
	}

	public void setItemRingCategoryName(String itemringcategoryname){
		ItemRingCategoryName = itemringcategoryname;
	}

	/**
	 * Accessor names use lower-case url, unlike the ItemRingImageUrl field.
	 */
	public String getItemRingImageurl(){
		return ItemRingImageUrl;
	}

	public void setItemRingImageurl(String itemringimageurl){
		ItemRingImageUrl = itemringimageurl;
	}

	public String getItemRingCatId(){
		return ItemRingCatId;
	}

	public void setItemRingCatId(String itemringcatid){
		ItemRingCatId = itemringcatid;
	}

}
