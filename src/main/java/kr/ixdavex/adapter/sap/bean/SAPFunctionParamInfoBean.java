/*
 * Describes one function parameter: its kind, name, type and default value as strings that start
 * empty, plus a flag that starts false. Setters store values as given, with no checks.
 */
package kr.ixdavex.adapter.sap.bean;

public class SAPFunctionParamInfoBean {
	private String ParamKind = "";
	private String ParamName = "";
	private String ParamType = "";
	private String DefaultValue = "";
	/**
	 * Stays false until setOptional(true) is called.
	 */
	private boolean Optional = false;
	public String getParamKind() {
		return ParamKind;
	}
	public void setParamKind(String paramKind) {
		ParamKind = paramKind;
	}
	public String getParamName() {
		return ParamName;
	}
	public void setParamName(String paramName) {
		ParamName = paramName;
	}
	public String getParamType() {
		return ParamType;
	}
	public void setParamType(String paramType) {
		ParamType = paramType;
	}
	public boolean isOptional() {
		return Optional;
	}
	public void setOptional(boolean optional) {
		Optional = optional;
	}
	public String getDefaultValue() {
		return DefaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		DefaultValue = defaultValue;
	}
}
