#!/usr/bin/env python3
# Stand-in for the Cube key service that obraro.data.CubeAdapter (test.CubeAdapterTest) asks for keys.
# Listens on 127.0.0.1:444 (or the port given); each message carries a 4-byte big-endian length prefix.
# A "getNextKey" request is answered with a fresh 16-byte random key; anything else gets no answer.
# Start: python3 stubs/servers/cube_key_service.py [PORT]
import os, socket, struct, sys

def read(c, n):
    b = b''
    while len(b) < n:
        d = c.recv(n - len(b))
        if not d:
            return None
        b += d
    return b

srv = socket.create_server(('127.0.0.1', int(sys.argv[1]) if len(sys.argv) > 1 else 444))
print('Cube key service on', srv.getsockname(), flush=True)
while True:
    c, _ = srv.accept()
    with c:
        head = read(c, 4)
        req = head and read(c, struct.unpack('>i', head)[0])
        if req == b'getNextKey':
            key = os.urandom(16)
            c.sendall(struct.pack('>i', len(key)) + key)
            print('key issued', key.hex(), flush=True)
