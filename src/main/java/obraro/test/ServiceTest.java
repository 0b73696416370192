/*
 * Calls the getData operation of a web service on a local host through
 * CommunicationManager.asyncCallbackWebService and prints the string it returns. The parameters go
 * in as two parallel arrays, so each name is paired with the value at the same index. masterView
 * receives a view name and formContent receives an XML form document.
 */
package obraro.test;

import obraro.io.CommunicationManager;

public class ServiceTest {

	public static void main(String[] args) {
		
		// The host, module path, operation name and namespace together identify the service to
		// call.
		String host="http://localhost:8080/";
		String module="obraro_web_service/services/IO";
		String serviceName="getData";
		String serviceNamespace="http://service.obraro/";
		// Both arrays must have the same length and order.
		String[] parameterNames=new String[]{
				"masterView",
				"formContent"
				};
		
		// Inside the Cube row are the form name and its Content, which holds one row per view.
		// First comes the main view, whose field list has only CodeText filled in. Attribute,
		// supplier and warehouse grid views follow, each pairing ViewData with empty FormData
		// columns.
		String[] parameterValues=new String[]{
				"Inventory View",
				"<Cube><row><FormName>Inventory Form</FormName><Content><data><row><ViewData><data><row><ViewName>Inventory View</ViewName><TableName/></row></data></ViewData><FormData><data><row><CategoryCombo></CategoryCombo><CodeText>01.001</CodeText><NameText></NameText><TaxText></TaxText><BarcodeText></BarcodeText><UnitCombo></UnitCombo><VolumeText></VolumeText><WeightText></WeightText></row></data></FormData></row><row><ViewData><data><row><ViewName><data><row><ViewName>Inventory Attribute View</ViewName><TableName>AttributeGrid</TableName></row></data></ViewName><TableName>AttributeGrid</TableName></row></data></ViewData><FormData><data><row><Name></Name></row></data></FormData></row><row><ViewData><data><row><ViewName><data><row><ViewName>Inventory Supplier View</ViewName><TableName>SupplierGrid</TableName></row></data></ViewName><TableName>SupplierGrid</TableName></row></data></ViewData><FormData><data><row><Name></Name><LeadTime></LeadTime><Score></Score></row></data></FormData></row><row><ViewData><data><row><ViewName><data><row><ViewName>Inventory Warehouse View</ViewName><TableName>WarehouseGrid</TableName></row></data></ViewName><TableName>WarehouseGrid</TableName></row></data></ViewData><FormData><data><row><Name></Name><MinAmount></MinAmount><MaxAmount></MaxAmount></row></data></FormData></row></data></Content></row></Cube>"
		};
		
		String res=CommunicationManager.asyncCallbackWebService(host, module, serviceName, serviceNamespace,false, parameterNames, parameterValues);
		
		System.out.println(res);
	}
}
