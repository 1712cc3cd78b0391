// Stand-in SAP system (stubs/, not SAP's code): the fields of a parameter list, structure, table row or ABAP class.
package standin;

import java.util.ArrayList;
import java.util.List;

import com.sap.conn.jco.JCoAbapObject;
import com.sap.conn.jco.JCoClassMetaData;
import com.sap.conn.jco.JCoListMetaData;
import com.sap.conn.jco.JCoRecordMetaData;
import com.sap.conn.jco.JCoStructure;
import com.sap.conn.jco.JCoTable;

public class Meta implements JCoListMetaData, JCoRecordMetaData, JCoClassMetaData {
	static final String CHAR = String.class.getName(), INT = Integer.class.getName(),
			STRUCTURE = JCoStructure.class.getName(), TABLE = JCoTable.class.getName(),
			OBJECT = JCoAbapObject.class.getName();

	/** One field; its kind is the class name of its values, its type the record of a structure, table or object. */
	static class Field {
		final String name, kind;
		final int length;
		final Meta type;
		boolean optional;
		String dflt;

		Field(String name, String kind, int length, Meta type) {
			this.name = name;
			this.kind = kind;
			this.length = length;
			this.type = type;
		}

		/** A CHAR value is cut to the field's length; an INT value is parsed from its text. */
		Object convert(Object value) {
			String text = String.valueOf(value);
			if (kind.equals(CHAR)) return text.length() > length ? text.substring(0, length) : text;
			if (kind.equals(INT)) return Integer.valueOf(text);
			throw new IllegalArgumentException(name + " is a " + kind + ", not a plain field");
		}
	}

	final String typeName;
	final List<Field> fields = new ArrayList<Field>();

	Meta(String typeName) {
		this.typeName = typeName;
	}

	Meta add(String name, String kind, Meta type) {
		fields.add(new Field(name, kind, 0, type));
		return this;
	}

	Meta chr(String name, int length) {
		fields.add(new Field(name, CHAR, length, null));
		return this;
	}

	Meta integer(String name) {
		fields.add(new Field(name, INT, 4, null));
		return this;
	}

	/** Makes the last field optional, with the given default (or none). */
	Meta optional(String dflt) {
		Field last = fields.get(fields.size() - 1);
		last.optional = true;
		last.dflt = dflt;
		return this;
	}

	Field field(String name) {
		for (Field field : fields)
			if (field.name.equals(name)) return field;
		throw new IllegalArgumentException("no field " + name + (typeName == null ? "" : " in " + typeName));
	}

	public int getFieldCount() {
		return fields.size();
	}

	public String getName(int index) {
		return fields.get(index).name;
	}

	public String getClassNameOfField(int index) {
		return fields.get(index).kind;
	}

	public boolean isOptional(int index) {
		return fields.get(index).optional;
	}

	public String getDefault(int index) {
		return fields.get(index).dflt;
	}

	public boolean isStructure(int index) {
		return fields.get(index).kind.equals(STRUCTURE);
	}

	public int getLength(int index) {
		return fields.get(index).length;
	}

	public String getRecordTypeName(int index) {
		Meta type = fields.get(index).type;
		return type == null ? null : type.typeName;
	}

	public String getDescription(int index) {
		Field field = fields.get(index);
		if (field.type != null) return "Record " + field.type.typeName;
		return field.kind.equals(CHAR) ? "Text of " + field.length + " characters" : "Integer";
	}
}
