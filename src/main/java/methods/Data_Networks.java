/*
 * Holds one operator network row: country and operator ids and names, recharge, transfer and
 * balance codes with their action and order strings, and currency, factor, iso and special values.
 * Every field is package-private and reached through plain getter and setter pairs that store
 * values as given, with no checks or conversions.
 */
package methods;

public class Data_Networks {
	/**
	 * operator_network_name is a separate field from operator_name.
	 */
	public void setOperator_network_name(String operator_network_name) {
		this.operator_network_name = operator_network_name;
	}

	public String getOperator_network_name() {
		return operator_network_name;
	}

	/**
	 * Both ids default to 0 until set.
	 */
	int country_id, operator_id;
	/**
	 * Every text value, including factor and the order fields, is kept as a string and defaults to
	 * null, so callers needing numbers must parse them.
	 */
	String country_name, operator_name, recharge_code, special,
			transfere_code, balance_code, rech_action, rech_order,
			trans_action, trans_order, currency, factor, iso,
			operator_network_name;

	public void setCountry_name(String country_name) {
		this.country_name = country_name;
	}

	public String getCountry_name() {
		return country_name;
	}

	public void setOperator_name(String operator_name) {
		this.operator_name = operator_name;
	}

	public String getOperator_name() {
		return operator_name;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setFactor(String factor) {
		this.factor = factor;
	}

	public void setIso(String iso) {
		this.iso = iso;
	}

	public String getCurrency() {
		return currency;
	}

	public String getFactor() {
		return factor;
	}

	public String getIso() {
		return iso;
	}

	public void setBalance_code(String balance_code) {
		this.balance_code = balance_code;
	}

	public String getBalance_code() {
		return balance_code;
	}

	public void setCountry_id(int country_id) {
		this.country_id = country_id;
	}

	public void setOperator_id(int operator_id) {
		this.operator_id = operator_id;
	}

	public void setRecharge_code(String recharge_code) {
		this.recharge_code = recharge_code;
	}

	public void setSpecial(String special) {
		this.special = special;
	}

	public void setTransfere_code(String transfere_code) {
		this.transfere_code = transfere_code;
	}

	public int getCountry_id() {
		return country_id;
	}

	public int getOperator_id() {
		return operator_id;
	}

	public String getRecharge_code() {
		return recharge_code;
	}

	public String getSpecial() {
		return special;
	}

	public String getTransfere_code() {
		return transfere_code;
	}

	public void setRech_action(String rech_action) {
		this.rech_action = rech_action;
	}

	public void setRech_order(String rech_order) {
		this.rech_order = rech_order;
	}

	public void setTrans_action(String trans_action) {
		this.trans_action = trans_action;
	}

	public void setTrans_order(String trans_order) {
		this.trans_order = trans_order;
	}

	public String getRech_action() {
		return rech_action;
	}

	public String getRech_order() {
		return rech_order;
	}

	public String getTrans_action() {
		return trans_action;
	}

	public String getTrans_order() {
		return trans_order;
	}

}
