/*
 * Carries one structure field as getImportStructureMetadata reports it: its name, the class name
 * of its values as DataType, its length, its current value as text and a description, each
 * starting as an empty string or zero until set.
 */
package kr.ixdavex.adapter.sap.bean;

/**
 * Describes one field of an import structure, with the value it held when it was read.
 */
public class SAPStructureBean {
	private String FieldName = "";
	private String DataType = "";
	private String FieldValue = "";
	private int DataLength = 0;
	private String Description = "";
	public String getFieldName() {
		return FieldName;
	}
	public void setFieldName(String fieldName) {
		FieldName = fieldName;
	}
	public String getDataType() {
		return DataType;
	}
	public void setDataType(String dataType) {
		DataType = dataType;
	}
	public String getFieldValue() {
		return FieldValue;
	}
	public void setFieldValue(String fieldValue) {
		FieldValue = fieldValue;
	}
	public int getDataLength() {
		return DataLength;
	}
	public void setDataLength(int dataLength) {
		DataLength = dataLength;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
}
