/*
 * Checks PDFUtility against real PDFBox files. A one-page PDF written in the temporary folder must
 * have its text saved to the index path plus .txt, and that path returned; a text file that is not
 * a PDF must read as null and still give an empty .txt file.
 */
package com.x.yozofile.assemble.control.jaxrs.yozo.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PDFUtilityTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void readPdfToSaveTextWritesThePdfTextBesideTheIndex() throws Exception {
		File pdf = folder.newFile("a.pdf");
		try (PDDocument document = new PDDocument()) {
			PDPage page = new PDPage();
			document.addPage(page);
			try (PDPageContentStream content = new PDPageContentStream(document, page)) {
				content.beginText();
				content.setFont(PDType1Font.HELVETICA, 12);
				// Places the text near the top of a default-size page, inside the area that is
				// read back.
				content.newLineAtOffset(50, 700);
				content.showText("Hello PDF");
				content.endText();
			}
			document.save(pdf);
		}
		// The index is a path without extension; the method is expected to append .txt to it.
		String index = new File(folder.getRoot(), "42").getPath();
		assertEquals(index + ".txt", PDFUtility.readPdfToSaveText(pdf.getPath(), index));
		// trim allows for line breaks around the extracted text.
		assertEquals("Hello PDF", Files.readString(Paths.get(index + ".txt")).trim());
	}

	@Test
	public void aFileThatIsNotAPdfGivesNullTextAndAnEmptyFile() throws Exception {
		File txt = folder.newFile("a.txt");
		Files.writeString(txt.toPath(), "not a pdf");
		assertNull(PDFUtility.readPDF(txt.getPath()));
		String index = new File(folder.getRoot(), "43").getPath();
		assertEquals("", Files.readString(Paths.get(PDFUtility.readPdfToSaveText(txt.getPath(), index))));
	}
}
