# Writes the server's media files beside this script: tone.wav (1 s, 8 kHz mono 16-bit PCM
# sine) and station.png (tiny solid-colour image). Run once: python3 make_media.py
import math, os, struct, wave, zlib

here = os.path.dirname(os.path.abspath(__file__))

with wave.open(os.path.join(here, "tone.wav"), "wb") as w:
    w.setnchannels(1)
    w.setsampwidth(2)
    w.setframerate(8000)
    w.writeframes(b"".join(struct.pack("<h", int(8000 * math.sin(2 * math.pi * 440 * i / 8000)))
                           for i in range(8000)))

def chunk(kind, data):
    return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))

size = 32
rows = b"".join(b"\x00" + bytes((0x1e, 0x88, 0xe5)) * size for _ in range(size))
with open(os.path.join(here, "station.png"), "wb") as f:
    f.write(b"\x89PNG\r\n\x1a\n"
            + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(rows, 9))
            + chunk(b"IEND", b""))
