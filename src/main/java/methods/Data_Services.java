/*
 * Holds one user-defined service row: its _id, country and operator ids, and name, number, message
 * and type strings, set and read without checks. User_Defind matches ser_type against its resource
 * strings to choose between dialing ser_number and texting ser_msg to it.
 */
package methods;

public class Data_Services {

	int _id, country_id, operator_id;
	String ser_msg, ser_name, ser_number, ser_type;

	public void set_id(int _id) {
		this._id = _id;
	}

	public void setCountry_id(int country_id) {
		this.country_id = country_id;
	}

	public void setOperator_id(int operator_id) {
		this.operator_id = operator_id;
	}

	public void setSer_msg(String ser_msg) {
		this.ser_msg = ser_msg;
	}

	public void setSer_name(String ser_name) {
		this.ser_name = ser_name;
	}

	public void setSer_number(String ser_number) {
		this.ser_number = ser_number;
	}

	public void setSer_type(String ser_type) {
		this.ser_type = ser_type;
	}

	public int get_id() {
		return _id;
	}

	public int getCountry_id() {
		return country_id;
	}

	public int getOperator_id() {
		return operator_id;
	}

	public String getSer_msg() {
		return ser_msg;
	}

	public String getSer_name() {
		return ser_name;
	}

	public String getSer_number() {
		return ser_number;
	}

	public String getSer_type() {
		return ser_type;
	}

}
