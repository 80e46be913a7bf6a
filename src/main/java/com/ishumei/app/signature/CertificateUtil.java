/*
 * Finds the v2 signature block of an APK and verifies it. findSignatureInfo reads the zip
 * end-of-central-directory record to get the central directory offset, then reads the APK Signing
 * Block that must end right before it, and returns the value of its v2 ID-value pair. verify walks
 * that value's length-prefixed signers, checks one supported signature per signer against the
 * signer's public key, and requires that key to match the signer's first certificate. All
 * multi-byte fields are little-endian, so every buffer built here is set to that order.
 */
package com.ishumei.app.signature;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PSSParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads the APK Signature Scheme v2 block of an APK: findSignatureInfo locates the block in the
 * APK Signing Block before the central directory, verify checks each signer's signature over its
 * signed data and returns the signers' certificate chains. (The digests of the APK's contents are
 * not recomputed.)
 */
public final class CertificateUtil {
    /**
     * Size of the end-of-central-directory record without its trailing comment, whose 16-bit
     * length allows up to 0xFFFF more bytes.
     */
    private static final int EOCD_MIN_SIZE = 22;
    private static final int EOCD_SIGNATURE = 0x06054b50;
    /**
     * The two halves of the 16-byte magic that ends the APK Signing Block, compared as
     * little-endian longs.
     */
    private static final long BLOCK_MAGIC_LO = 0x20676953204b5041L;
    private static final long BLOCK_MAGIC_HI = 0x3234206b636f6c42L;
    /**
     * ID of the v2 entry among the block's ID-value pairs.
     */
    private static final int V2_BLOCK_ID = 0x7109871a;

    /**
     * Only static methods; no instances are made.
     */
    private CertificateUtil() {
    }

    /**
     * Holds the v2 pair's value as a little-endian slice that shares the block's bytes; verify
     * reads it through a duplicate, so one instance can be verified more than once.
     */
    public static final class SignatureInfo {
        final ByteBuffer v2Block;

        SignatureInfo(ByteBuffer v2Block) {
            this.v2Block = v2Block;
        }
    }

    /**
     * One certificate chain per signer, in the order the signers appear in the block, and each
     * chain in the order its certificates were stored.
     */
    public static final class VerifiedSigners {
        public final X509Certificate[][] certificates;

        VerifiedSigners(X509Certificate[][] certificates) {
            this.certificates = certificates;
        }
    }

    public static SignatureInfo findSignatureInfo(RandomAccessFile apk) throws IOException {
        long centralDirOffset = findCentralDirOffset(apk);
        // The block ends with a 24-byte footer: an 8-byte size, then the 16-byte magic.
        ByteBuffer footer = read(apk, centralDirOffset - 24, 24);
        // blockSize counts everything after the leading size field; the upper bound keeps
        // blockSize + 8 within the length of an int-indexed array.
        long blockSize = footer.getLong(0);
        if (footer.getLong(8) != BLOCK_MAGIC_LO || footer.getLong(16) != BLOCK_MAGIC_HI
                || blockSize < 24 || blockSize > Integer.MAX_VALUE - 8) {
            throw new IOException("no APK Signing Block");
        }
        // The whole block is blockSize plus its 8-byte leading size field, which must repeat the
        // footer's size, or the bytes are not one block.
        ByteBuffer block = read(apk, centralDirOffset - blockSize - 8, (int) (blockSize + 8));
        if (block.getLong(0) != blockSize) {
            throw new IOException("APK Signing Block sizes differ");
        }
        // The ID-value pairs begin right after the leading size field.
        ByteBuffer pairs = slice(block, 8, block.capacity() - 24);
        // Each pair is an 8-byte length, then a 4-byte ID and the value; the length covers ID and
        // value, so it must be at least 4 and fit in what remains.
        while (pairs.remaining() >= 8) {
            long length = pairs.getLong();
            if (length < 4 || length > pairs.remaining()) {
                throw new IOException("bad APK Signing Block entry");
            }
            // next is computed before the ID is read so that a non-matching pair can be skipped
            // whole; a pair with length 12 holds an 8-byte value.
            int next = pairs.position() + (int) length;
            if (pairs.getInt() == V2_BLOCK_ID) {
                // After getInt the position is at the value, which is length - 4 bytes long.
                return new SignatureInfo(slice(pairs, pairs.position(), (int) length - 4));
            }
            pairs.position(next);
        }
        throw new IOException("no v2 signature block");
    }

    public static VerifiedSigners verify(RandomAccessFile apk, SignatureInfo info) throws IOException, GeneralSecurityException {
        // duplicate leaves v2Block's position untouched but resets the byte order, so
        // little-endian is set again; the value is one length-prefixed sequence of signers.
        ByteBuffer signers = lengthPrefixed(info.v2Block.duplicate().order(ByteOrder.LITTLE_ENDIAN));
        List<X509Certificate[]> chains = new ArrayList<>();
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        while (signers.hasRemaining()) {
            // Each signer holds, in order, its signed data, its signatures and its public key,
            // each one length-prefixed.
            ByteBuffer signer = lengthPrefixed(signers);
            ByteBuffer signedData = lengthPrefixed(signer);
            ByteBuffer signatures = lengthPrefixed(signer);
            byte[] publicKeyBytes = bytes(lengthPrefixed(signer));
            boolean verified = false;
            // The first supported signature decides: one that verifies ends the loop and one that
            // fails throws; unsupported algorithm IDs are passed over.
            while (signatures.hasRemaining() && !verified) {
                ByteBuffer signature = lengthPrefixed(signatures);
                int algorithm = signature.getInt();
                byte[] sigBytes = bytes(lengthPrefixed(signature));
                Signature verifier = verifier(algorithm);
                if (verifier == null) {
                    continue;
                }
                // The key type follows the ranges that verifier handles: 0x0103 gives RSA, 0x0202
                // gives EC and 0x0301 gives DSA.
                String keyAlgorithm = algorithm >= 0x0301 ? "DSA" : algorithm >= 0x0201 ? "EC" : "RSA";
                PublicKey key = KeyFactory.getInstance(keyAlgorithm).generatePublic(new X509EncodedKeySpec(publicKeyBytes));
                verifier.initVerify(key);
                // Fed through a duplicate so that signedData stays at its start for the reads
                // after the loop.
                verifier.update(signedData.duplicate());
                if (!verifier.verify(sigBytes)) {
                    throw new GeneralSecurityException("v2 signature does not verify");
                }
                verified = true;
            }
            if (!verified) {
                throw new GeneralSecurityException("no supported v2 signature");
            }
            lengthPrefixed(signedData); // digests
            // The certificates follow the first field; each one is a length-prefixed X.509
            // encoding.
            ByteBuffer certificates = lengthPrefixed(signedData);
            List<X509Certificate> chain = new ArrayList<>();
            while (certificates.hasRemaining()) {
                chain.add((X509Certificate) factory.generateCertificate(new ByteArrayInputStream(bytes(lengthPrefixed(certificates)))));
            }
            // The first certificate must carry exactly the public key the signature was checked
            // with; an empty chain fails as well.
            if (chain.isEmpty() || !Arrays.equals(chain.get(0).getPublicKey().getEncoded(), publicKeyBytes)) {
                throw new GeneralSecurityException("signer key is not its certificate's key");
            }
            chains.add(chain.toArray(new X509Certificate[0]));
        }
        // A v2 block with no signers is rejected.
        if (chains.isEmpty()) {
            throw new GeneralSecurityException("no signers");
        }
        return new VerifiedSigners(chains.toArray(new X509Certificate[0][]));
    }

    /**
     * Maps an algorithm ID to a ready Signature, or to null for IDs not handled here, which verify
     * passes over.
     */
    private static Signature verifier(int algorithm) throws GeneralSecurityException {
        switch (algorithm) {
            case 0x0101:
            case 0x0102: {
                // The PSS salt length equals the digest size: 32 bytes for SHA-256 and 64 for
                // SHA-512, with trailer field 1.
                boolean sha512 = algorithm == 0x0102;
                Signature s = Signature.getInstance("RSASSA-PSS");
                s.setParameter(new PSSParameterSpec(sha512 ? "SHA-512" : "SHA-256", "MGF1",
                        sha512 ? MGF1ParameterSpec.SHA512 : MGF1ParameterSpec.SHA256, sha512 ? 64 : 32, 1));
                return s;
            }
            case 0x0103:
                return Signature.getInstance("SHA256withRSA");
            case 0x0104:
                return Signature.getInstance("SHA512withRSA");
            case 0x0201:
                return Signature.getInstance("SHA256withECDSA");
            case 0x0202:
                return Signature.getInstance("SHA512withECDSA");
            case 0x0301:
                return Signature.getInstance("SHA256withDSA");
            default:
                return null;
        }
    }

    /**
     * Scans backwards from the last position where a record fits. A match also needs its
     * comment-length field to equal the bytes after the 22-byte record: 0 when the record ends the
     * file.
     */
    private static long findCentralDirOffset(RandomAccessFile apk) throws IOException {
        long length = apk.length();
        // The record can start at most 22 + 0xFFFF bytes from the end, so a shorter file is read
        // whole; a file under 22 bytes skips the loop and throws.
        int window = (int) Math.min(length, EOCD_MIN_SIZE + 0xFFFF);
        ByteBuffer tail = read(apk, length - window, window);
        for (int i = window - EOCD_MIN_SIZE; i >= 0; i--) {
            if (tail.getInt(i) == EOCD_SIGNATURE && (tail.getShort(i + 20) & 0xFFFF) == window - EOCD_MIN_SIZE - i) {
                // The central directory offset is an unsigned 32-bit field at offset 16 of the
                // record, widened without its sign.
                return tail.getInt(i + 16) & 0xFFFFFFFFL;
            }
        }
        throw new IOException("not a zip file");
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws IOException {
        // A negative offset comes from a size larger than the space before it, such as a block
        // size greater than the central directory offset.
        if (offset < 0) {
            throw new IOException("offset before the file start");
        }
        byte[] data = new byte[size];
        file.seek(offset);
        // readFully throws EOFException if the file ends before size bytes are read.
        file.readFully(data);
        return ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static ByteBuffer slice(ByteBuffer source, int start, int size) {
        // duplicate leaves the source's position and limit unchanged; the slice shares its bytes,
        // starts at index 0 and needs its order set again because slice resets it.
        ByteBuffer copy = source.duplicate();
        copy.position(start);
        copy.limit(start + size);
        return copy.slice().order(ByteOrder.LITTLE_ENDIAN);
    }

    private static ByteBuffer lengthPrefixed(ByteBuffer source) throws IOException {
        // A 4-byte little-endian length comes first, then that many bytes: a prefix of 5 gives a
        // 5-byte slice and moves source 9 bytes on.
        int size = source.getInt();
        // A negative or overlong length throws rather than reading past the enclosing field.
        if (size < 0 || size > source.remaining()) {
            throw new IOException("bad length prefix");
        }
        ByteBuffer result = slice(source, source.position(), size);
        source.position(source.position() + size);
        return result;
    }

    private static byte[] bytes(ByteBuffer buffer) {
        byte[] data = new byte[buffer.remaining()];
        // Copies from a duplicate so the buffer's own position does not move.
        buffer.duplicate().get(data);
        return data;
    }
}
