/*
 * Checks that DdgErrorLog writes a header plus the traced entries to a file named from the export
 * arguments, that an export empties it so the next file holds only the header, and that exporting
 * onto a plain file does not throw.
 */
package ddg.util.ioUtil;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DdgErrorLogTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void keepsTracedEntriesUntilExported() throws Exception {
		DdgErrorLog log = new DdgErrorLog();
		log.untrace();
		log.trace("p :: ");
		log.trace("m :: ");
		// Removes only the latest trace, so the logged entry carries "p :: ".
		log.untrace();
		log.logAndPrint(new IllegalStateException("gone"));
		File folder = new File(tmp.getRoot(), "log");
		log.exportToDisk(folder.getPath(), "p", "g", "3", "gm");
		assertEquals(List.of("container: p, graph: g, version: 3, graph-model: gm", "p :: IllegalStateException: gone"),
				Files.readAllLines(new File(folder, "ddg-error-log_p_g_3_gm.txt").toPath()));

		log.exportToDisk(folder.getPath(), "p", "g", "4", "gm");
		assertEquals(1, Files.readAllLines(new File(folder, "ddg-error-log_p_g_4_gm.txt").toPath()).size());
		log.exportToDisk(tmp.newFile("not-a-folder").getPath(), "p", "g", "5", "gm");
	}
}
