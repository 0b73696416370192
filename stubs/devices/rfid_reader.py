#!/usr/bin/env python3
# Stand-in for the RFID reader (CoLa-A, frames STX ... ETX) of test.RFIDSocketTest, test.app.RfidApp and
# test.app.SerialProxy. It answers "sMN TAreadTagData ..." with "sAN TAreadTagData 0 <bytes hex> <tag>"
# for the tag in its field (--tag). Over TCP (--tcp, 127.0.0.1:2111) it serves one client per
# connection and closes when the client has ended its output. With --stdio it is the serial device
# (run it behind a socat pty); --push N also sends "sSN TAtagData <tag>" every N seconds, as a
# reader in continuous read mode does.
# Start: python3 stubs/devices/rfid_reader.py --tcp
#        socat pty,raw,echo=0,link=COM6 EXEC:'python3 stubs/devices/rfid_reader.py --stdio --push 2'
import argparse, os, socket, threading, time

ap = argparse.ArgumentParser()
ap.add_argument('--tcp', type=int, nargs='?', const=2111)
ap.add_argument('--stdio', action='store_true')
ap.add_argument('--push', type=float)
ap.add_argument('--tag', default='E2801160600002084D4F9C11')
a = ap.parse_args()

def answer(frame):
    f = frame.split(b' ')
    if f[:2] == [b'sMN', b'TAreadTagData']:
        return b'\x02sAN TAreadTagData 0 %X %s\x03' % (len(a.tag) // 2, a.tag.encode())
    return b'\x02sFA 1\x03'

def serve(read, write):
    buf = b''
    while True:
        d = read()
        if not d:
            return
        buf += d
        while b'\x03' in buf:
            frame, buf = buf.split(b'\x03', 1)
            if b'\x02' in frame:
                write(answer(frame[frame.index(b'\x02') + 1:]))

if a.stdio:
    lock = threading.Lock()
    def write(b):
        with lock:
            os.write(1, b)
    if a.push:
        def push():
            while True:
                time.sleep(a.push)
                write(b'\x02sSN TAtagData %s\x03' % a.tag.encode())
        threading.Thread(target=push, daemon=True).start()
    serve(lambda: os.read(0, 256), write)
else:
    srv = socket.create_server(('127.0.0.1', a.tcp or 2111))
    while True:
        c, _ = srv.accept()
        with c:
            serve(lambda: c.recv(256), c.sendall)
