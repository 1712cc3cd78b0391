// Stand-in SAP system (stubs/, not SAP's code): the values of a parameter list, structure, ABAP object or table.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sap.conn.jco.JCoAbapObject;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoStructure;
import com.sap.conn.jco.JCoTable;

public class Rec {
	final Meta meta;
	/** The plain values that were set, and every nested structure, table and object. */
	final Map<String, Object> values = new HashMap<String, Object>();

	Rec(Meta meta) {
		this.meta = meta;
		for (Meta.Field field : meta.fields) {
			if (field.kind.equals(Meta.STRUCTURE)) values.put(field.name, new Structure(field.type));
			else if (field.kind.equals(Meta.TABLE)) values.put(field.name, new Table(field.type));
			else if (field.kind.equals(Meta.OBJECT)) values.put(field.name, new AbapObject(field.type));
		}
	}

	/** An unset CHAR is "", an unset INT 0. */
	public Object getValue(String name) {
		Meta.Field field = meta.field(name);
		if (values.containsKey(name)) return values.get(name);
		return field.kind.equals(Meta.INT) ? (Object) 0 : "";
	}

	/** The value as a function module takes it: an unset field with a default has its default. */
	Object input(String name) {
		Meta.Field field = meta.field(name);
		return values.containsKey(name) || field.dflt == null ? getValue(name) : field.convert(field.dflt);
	}

	public void setValue(String name, Object value) {
		// A value the field cannot take fails here with NumberFormatException or
		// IllegalArgumentException. JCo reports the same case with its own ConversionException.
		values.put(name, meta.field(name).convert(value));
	}

	public String getString(String name) {
		return String.valueOf(getValue(name));
	}

	public JCoStructure getStructure(String name) {
		return (JCoStructure) nested(name, Meta.STRUCTURE);
	}

	public JCoTable getTable(String name) {
		return (JCoTable) nested(name, Meta.TABLE);
	}

	private Object nested(String name, String kind) {
		if (!meta.field(name).kind.equals(kind)) throw new IllegalArgumentException(name + " is not a " + kind);
		return values.get(name);
	}

	Rec copy() {
		Rec copy = new Rec(meta);
		copy.values.putAll(values);
		return copy;
	}

	public Meta getListMetaData() {
		return meta;
	}

	public Meta getMetaData() {
		return meta;
	}

	public Meta getRecordMetaData() {
		return meta;
	}

	public Meta getClassMetaData() {
		return meta;
	}

	static class ParameterList extends Rec implements JCoParameterList {
		ParameterList(Meta meta) {
			super(meta);
		}
	}

	static class Structure extends Rec implements JCoStructure {
		Structure(Meta meta) {
			super(meta);
		}
	}

	static class AbapObject extends Rec implements JCoAbapObject {
		AbapObject(Meta meta) {
			super(meta);
		}
	}

	static class Table implements JCoTable {
		final Meta meta;
		final List<Rec> rows = new ArrayList<Rec>();
		private int row;

		Table(Meta meta) {
			this.meta = meta;
		}

		public Meta getRecordMetaData() {
			return meta;
		}

		public int getNumRows() {
			return rows.size();
		}

		public void setRow(int row) {
			this.row = row;
		}

		public String getString(String name) {
			return rows.get(row).getString(name);
		}
	}
}
