/*
 * Writes one container's generated XML documents to disk and registers the result. Each added
 * chunk is saved in a pool tree as chunkId.xml, and a small send file that points at that XML is
 * written in a parallel dep-data tree. Both trees sit under base and the container id. Any
 * IOException or TransformerException sets the shared failed flag. After that no more send files
 * are written, and build skips registration.
 */
package ddg.core.gxebToDdgXml;

import GatheringClient.client.GathManagerRegistry;

import ddg.util.ioUtil.PrintDdg;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

public class DepDataFileTreeBuilder {

    /**
     * Directory name of the tree that holds the send files, which is the tree that gets
     * registered.
     */
    protected static final String depData = "dep-data";
    /**
     * Directory name of the tree that holds the stored XML documents themselves.
     */
    protected static final String depDataPool = "dep-data-pool";

    protected final String base;
    protected final String containerPathId;

    private class Chunk {
        public final String chunkId;
        public final String chunkPath;
        public final Document depDoc;

        public Chunk(final String chunkId, final String chunkPath, final Document depDoc) {
            super();
            this.chunkId = chunkId;
            this.chunkPath = chunkPath;
            this.depDoc = depDoc;
        }
    }

    /**
     * Chunks are kept in the order they were added, and they are written to disk in that same
     * order.
     */
    protected List<Chunk> chunks = null;
    /**
     * Set by any failed file or transform step and never cleared, so one failure spoils the whole
     * build.
     */
    protected boolean failed = false;

    protected DepDataFileTreeBuilder(final String containerPath, final String base) {
        this.base = base;
        this.containerPathId = containerPath;
        chunks = new ArrayList<>();
    }
    
    public static DepDataFileTreeBuilder newInstance(final String containerPath, final String base) {
        return new DepDataFileTreeBuilder(containerPath, base);
    }

    /**
     * Only queues the chunk; nothing touches the disk until build runs.
     */
    public void addChunk(final String chunkId, final String chunkPath, final Document doc) {
        chunks.add(new Chunk(chunkId, chunkPath, doc));
    }
    
    /**
     * Directories are created first and every file is written before registration, so the
     * registered root already holds all send files. When a directory or file cannot be written,
     * nothing is registered and null is returned.
     */
    public String build() {
        prepareFileTree();
        storeChunksAndSendFiles();
        if (failed) return null;
        GathManagerRegistry.instance().tryRegisterOrUpdateProject(containerPathId, sendFilesRoot());
        return sendFilesRoot();
    }

    public String sendFilesRoot() {
        // Example: base "/tmp" and container id "p1" give "/tmp/dep-data/p1/".
        return base + "/" + depData + "/" + containerPathId + "/";
    }

    private void prepareFileTree() {
        try {
            Files.createDirectories(Paths.get(sendFilesRoot()));
            Files.createDirectories(Paths.get(poolRoot()));
        } catch (IOException e) {
            e.printStackTrace();
            failed = true;
        }
    }

    private String poolRoot() {
        // Example: base "/tmp" and container id "p1" give "/tmp/dep-data-pool/p1/".
        return base + "/" + depDataPool + "/" + containerPathId + "/";
    }

    private void storeChunksAndSendFiles() {
        for (final Chunk c : chunks) {
            // chunkPath adds subdirectories: with chunkPath "a/b", the pool directory becomes
            // "/tmp/dep-data-pool/p1/a/b/".
            final String poolPath =  poolRoot() + c.chunkPath + "/";
            final String sendFilePath = sendFilesRoot() + c.chunkPath + "/";

            try {
                Files.createDirectories(Paths.get(poolPath));
                Files.createDirectories(Paths.get(sendFilePath));
            } catch (IOException e) {
                e.printStackTrace();
                failed = true;
            }

            // The document is stored even after an earlier failure; only the send file depends on
            // the flag.
            final String chunkLocation = storeDoc(c, poolPath);
            // Once failed is set, no send file is written for this chunk or for any later one.
            if (!failed) generateSendFile(chunkLocation, sendFilePath, c.chunkId);
        }
    }

    private String storeDoc(final Chunk c, final String poolPath) {
        final String chunkLocation = poolPath + c.chunkId + ".xml";
        
        try {
            // Creates an empty file first if none exists; an existing file is overwritten by the
            // transform below.
            if (!Files.exists(Paths.get(chunkLocation))) {
                Files.createFile(Paths.get(chunkLocation));
            }
        } catch (IOException e) {
            e.printStackTrace();
            failed = true;
        }
        
        PrintDdg.debug("DEBUG: ___ " + chunkLocation);
        final TransformerFactory tf = TransformerFactory.newInstance();
        try {
            // A transformer made without a stylesheet copies the DOM unchanged into the XML file.
            final Transformer transformer = tf.newTransformer();
            final DOMSource source = new DOMSource(c.depDoc);
            final File f = new File(chunkLocation);
            PrintDdg.debug("File: " + f.getPath());
            
            transformer.transform(source, new StreamResult(f.getPath()));
           
        }  catch (TransformerConfigurationException e) {
            e.printStackTrace();
            failed = true;
        } catch (TransformerException e) {
            e.printStackTrace();
            failed = true;
        }
        
       return chunkLocation;

    }
    
    private void generateSendFile(final String chunkLocation, final String sendFileBase, final String chunkId) {
        final UUID uuid = UUID.randomUUID();
        // Example: chunkId "c" gives a file named "send_public-c.xml" in the chunk's send
        // directory.
        final String sendFilePath = sendFileBase + "/" + "send_public" +  "-" + chunkId + ".xml";
        final File file = new File(sendFilePath);
        try {
            file.getAbsoluteFile().createNewFile();
            try (final FileWriter writer = new FileWriter(file)) {
                // The send file has two lines: a fresh random UUID, then the full path of the
                // stored chunk XML.
                writer.write(uuid.toString()+ "\n");
                writer.write(chunkLocation + '\n');
                writer.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
            failed = true;
        }
    }

    private static void doc() {}
}
