/*
 * Plain mutable holder for a video category's id, name and image, each null until set.
 */
package com.example.item;

public class ItemVideoCategory {

	private String ItemVCId;
	private String ItemVCName;
	private String ItemVCImage;

	public String getItemVCId(){
		return ItemVCId;
	}

	/**
	 * The parameter shadows the field, so dropping this. would leave the field unset.
	 */
	public void setItemVCId(String ItemVCId){
		this.ItemVCId = ItemVCId;
	}

	public String getItemVCName(){
		return ItemVCName;
	}

	public void setItemVCName(String ItemVCName){
		this.ItemVCName = ItemVCName;
	}

	public String getItemVCImage(){
		return ItemVCImage;
	}

	public void setItemVCImage(String ItemVCImage){
		this.ItemVCImage = ItemVCImage;
	}

}
