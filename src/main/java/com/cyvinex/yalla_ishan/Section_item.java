/*
 * Plain holder for one provider or service entry: its name, a number named sec, and recharge,
 * balance-check and transfer strings, each with a getter and setter.
 */
package com.cyvinex.yalla_ishan;

public class Section_item {

String check_balance;
String name_ar;
int sec;
String recharge;
String transfere_balance;

public void setRecharge(String recharge) {
	this.recharge = recharge;
}
public String getRecharge() {
	return recharge;
}
public void setSec(int sec) {
	this.sec = sec;
}
public int getSec() {
	return sec;
}
public void setName_ar(String name) {
	this.name_ar = name;
}
public String getName_ar() {
	return name_ar;
}
public void setCheck_balance(String check_balance) {
	this.check_balance = check_balance;
}
public String getCheck_balance() {
	return check_balance;
}
public void setTransfere_balance(String transfere_balance) {
	this.transfere_balance = transfere_balance;
}
public String getTransfere_balance() {
	return transfere_balance;
}
@Override
public String toString() {
	return this.name_ar;
}
	

}
