/*
 * Keeps cell styles in a list whose positions serve as their indices, and custom format records in
 * a map keyed by format index. addFormat numbers formats from 164 up to a cap of 441.
 * addCellFormat gives each new style the list size as its index and passes it this table and the
 * fonts. The lookups fetch a style by index and take its date or number format from the style
 * itself, else from the format record its format index names; they return null or false when
 * neither applies.
 */
package format;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;

import jxl.biff.DisplayFormat;
import jxl.biff.Fonts;
import jxl.biff.FormatRecord;
import jxl.biff.NumFormatRecordsException;
import jxl.biff.PaletteRecord;
import com.syrovia.common.Log2;

public class FormatTable {
   private static Log2 log = Log2.getLogger(FormatTable.class.getSimpleName());
   private ArrayList cellFormats = new ArrayList(10);
   private HashMap formatsByIndex = new HashMap(10);
   private ArrayList numberFormats = new ArrayList(10);
   private Fonts settings;
   /**
    * Next free custom format index: it starts at 164, and addFormat pins it to 441 before
    * throwing.
    */
   private int nextIndex;
   private PaletteRecord owner;

   public FormatTable(Fonts settings) {
      this.settings = settings;
      this.nextIndex = 164;
   }

   public final void addFormat(DisplayFormat format) throws NumFormatRecordsException {
      // An already numbered format at 441 or above is renumbered, and being initialized it then
      // skips the step below.
      if (format.isInitialized() && format.getFormatIndex() >= 441) {
         log.warn("Format index exceeds Excel maximum - assigning custom number");
         format.initialize(this.nextIndex);
         ++this.nextIndex;
      }

      if (!format.isInitialized()) {
         format.initialize(this.nextIndex);
         ++this.nextIndex;
      }

      // For example, with nextIndex at 441 a fresh format gets 441 and nextIndex becomes 442, so
      // it is reset to 441 and the call throws before the format is stored. A preset index of 300
      // instead moves nextIndex to 301.
      if (this.nextIndex > 441) {
         this.nextIndex = 441;
         throw new NumFormatRecordsException();
      } else {
         if (format.getFormatIndex() >= this.nextIndex) {
            this.nextIndex = format.getFormatIndex() + 1;
         }

         // Built-in formats are numbered but not stored, so findFormat and the lookups below find
         // no record for them.
         if (!format.isBuiltIn()) {
            this.numberFormats.add(format);
            this.formatsByIndex.put(new Integer(format.getFormatIndex()), format);
         }

      }
   }

   public final void addCellFormat(CellStyle cellStyle) throws NumFormatRecordsException {
      if (!cellStyle.isInitialized()) {
         cellStyle.initialize(this.cellFormats.size(), this, this.settings);
         this.cellFormats.add(cellStyle);
      } else if (cellStyle.getIndex() >= this.cellFormats.size()) {
         this.cellFormats.add(cellStyle);
      }

   }

   public final DateFormat getDateFormat(int index) {
      // The index must be a valid list position, since ArrayList.get throws otherwise.
      CellStyle cellStyle = (CellStyle) this.cellFormats.get(index);
      DateFormat dateFormat;
      if (cellStyle.isDate()) {
         dateFormat = cellStyle.getDateFormat();
      } else {
         FormatRecord entry = (FormatRecord) this.formatsByIndex.get(new Integer(cellStyle.getFormatIndex()));
         if (entry == null) {
            return null;
         }

         if (entry.isDate()) {
            dateFormat = entry.getDateFormat();
         } else {
            dateFormat = null;
         }
      }

      return dateFormat;
   }

   protected final Fonts getSettings() {
      return this.settings;
   }

   FormatRecord findFormat(int index) {
      return (FormatRecord) this.formatsByIndex.get(new Integer(index));
   }

   public final NumberFormat getNumberFormat(int index) {
      CellStyle cellStyle = (CellStyle) this.cellFormats.get(index);
      NumberFormat numberFormat;
      if (cellStyle.isNumber()) {
         numberFormat = cellStyle.getNumberFormat();
      } else {
         FormatRecord entry = (FormatRecord) this.formatsByIndex.get(new Integer(cellStyle.getFormatIndex()));
         if (entry == null) {
            return null;
         }

         if (entry.isNumber()) {
            numberFormat = entry.getNumberFormat();
         } else {
            numberFormat = null;
         }
      }

      return numberFormat;
   }

   public final boolean isDateFormat(int index) {
      CellStyle cellStyle = (CellStyle) this.cellFormats.get(index);
      if (cellStyle.isDate()) {
         return true;
      } else {
         FormatRecord entry = (FormatRecord) this.formatsByIndex.get(new Integer(cellStyle.getFormatIndex()));
         return entry == null ? false : entry.isDate();
      }
   }

   public void setOwner(PaletteRecord owner) {
      this.owner = owner;
   }
}
