#!/usr/bin/env python3
# Stand-in for the SOAP 1.1 web service test.ServiceTest calls
# (http://127.0.0.1:8080/obraro_web_service/services/IO, namespace http://service.obraro/).
# Method getData(masterView, formContent): formContent is a Cube of rows, each pairing a ViewData
# block (view name) with a FormData block; the answer is the FormData <data> of the row whose view is
# masterView, or an empty <data/> when none matches. Other methods get a SOAP fault.
# Start: python3 stubs/servers/soap_service.py
import xml.etree.ElementTree as ET
from http.server import BaseHTTPRequestHandler, HTTPServer
from xml.sax.saxutils import escape

SOAP = 'http://schemas.xmlsoap.org/soap/envelope/'
NS = 'http://service.obraro/'

def get_data(params):
    cube = ET.fromstring(params.get('formContent', '<Cube/>'))
    for row in cube.iter('row'):
        view, form = row.find('ViewData'), row.find('FormData')
        if view is not None and form is not None and params.get('masterView') in [v.text for v in view.iter('ViewName')]:
            return ET.tostring(form.find('data'), encoding='unicode')
    return '<data/>'

class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        if self.path != '/obraro_web_service/services/IO':
            self.send_error(404)
            return
        body = ET.fromstring(self.rfile.read(int(self.headers['Content-Length']))).find('{%s}Body' % SOAP)
        call = body[0]
        method = call.tag.split('}')[-1]
        params = {p.tag.split('}')[-1]: p.text or '' for p in call}
        if method == 'getData':
            status, inner = 200, '<n:getDataResponse xmlns:n="%s"><return>%s</return></n:getDataResponse>' % (NS, escape(get_data(params)))
        else:
            status, inner = 500, '<s:Fault><faultcode>s:Client</faultcode><faultstring>no method %s</faultstring></s:Fault>' % escape(method)
        out = ('<?xml version="1.0" encoding="utf-8"?><s:Envelope xmlns:s="%s"><s:Body>%s</s:Body></s:Envelope>' % (SOAP, inner)).encode()
        self.send_response(status)
        self.send_header('Content-Type', 'text/xml; charset=utf-8')
        self.send_header('Content-Length', str(len(out)))
        self.end_headers()
        self.wfile.write(out)

print('SOAP service on 127.0.0.1:8080', flush=True)
HTTPServer(('127.0.0.1', 8080), Handler).serve_forever()
