/*
 * Shows the schedule of a monthly investment plan, whose inputs and per-month rows are read from
 * static fields of SIP_calculator, as a table tab and a line-chart tab, and can export the table
 * to a PDF for sharing. onCreate binds the views and starts the banner ad once layout happens. It
 * then runs populateTable, which builds the on-screen rows and records each cell's text in five
 * parallel lists. setupChart and the PDF export both read those lists, so they depend on
 * populateTable running first. Sharing writes the PDF through PdfExporter, whose FooterPageEvent
 * stamps a page header with a total page count, and then hands the file to a chooser through a
 * FileProvider URI.
 */
package com.minerel.emicalculator.Activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;

import base.BaseActivity;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.minerel.emicalculator.Constants.AppConstants;
import com.minerel.emicalculator.Constants.CurrencyFormatter;
import com.minerel.emicalculator.Constants.MonthlyEntry;
import com.minerel.emicalculator.R;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.ExceptionConverter;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfTemplate;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class SIP_Details extends BaseActivity{

    /**
     * Copied from SIP_calculator's static fields when this activity object is created, so later
     * changes to those fields are not seen by this instance. loanAmount is shown as the monthly
     * investment and interestRate as the annual rate.
     */
    double loanAmount = SIP_calculator.monthlyInvestment;
    double interestRate = SIP_calculator.annualRate;

    TextView loanAmountText;

    TextView totalPeriodText;

    TextView totalInterestText;

    TextView totalPaymentText;

    DecimalFormat amountFormat;

    TableLayout tableMain;
    LinearLayout llDetails;
    LinearLayout ll2;

    LineChart lineChart;

    /**
     * Holds one chart point per row. setupChart appends to it without clearing, so it is filled
     * once per activity instance.
     */
    ArrayList chartEntries = new ArrayList();

    /**
     * Five parallel lists with one element per schedule row, each holding the exact string shown
     * in one table column. Index i is the same month in every list. They are filled only by
     * populateTable and read by setupChart and the PDF export.
     */
    ArrayList monthColumn = new ArrayList();
    ArrayList startBalanceList = new ArrayList();
    ArrayList investmentList = new ArrayList();
    ArrayList interestList = new ArrayList();
    ArrayList endBalanceList = new ArrayList();

    TabLayout tabLayout;

    /**
     * Screen height in pixels, used only in a debug log in onCreate.
     */
    int displayHeight;

    File pdfFile;

    String title = null;

    TableRow tableRow1 ;

    /**
     * Static, so it is assigned once when this class is initialized. It keeps the list object
     * SIP_calculator.schedule referred to then, and a later reassignment of that field is not
     * followed. Items added to that same list are seen.
     */
    public static ArrayList<MonthlyEntry> monthlyEntries = SIP_calculator.schedule;
    private FirebaseAnalytics firebaseAnalytics;

    ScrollView scrollView;
    MenuItem shareMenuItem;

    private LinearLayout adViewContainer;
    /**
     * Set on the first global layout pass so that loadAd runs only once, although the layout
     * listener fires on every pass.
     */
    private boolean adRequested = false;
    private RelativeLayout layoutAds;
    private ShimmerFrameLayout shimmerBanner;


    /**
     * Turns the end-balance column into chart points. Row i (counting from 0) becomes x = i + 1,
     * so month 1 sits at x 1, and y is the end balance parsed back from its table text. Must run
     * after populateTable, otherwise endBalanceList is empty and the chart gets an empty data set.
     */
    private void setupChart() {
        //X axis
        for(int i=1;i<= endBalanceList.size();i++) {


            // Parsing works because amountFormat writes plain ASCII digits with no grouping; a
            // value such as 12,345 would throw NumberFormatException here.
            float val = Float.valueOf(endBalanceList.get(i-1).toString());
            chartEntries.add(new Entry(i, val));

        }

        LineDataSet lineDataSet;
        lineDataSet = new LineDataSet(chartEntries, "X: Month / Y: End Balance");
        // Fill alpha is on a 0 to 255 scale, so 110 shades the area under the line at a bit under
        // half opacity.
        lineDataSet.setFillAlpha(110);
        lineDataSet.setColor(Color.BLACK);
        lineDataSet.setCircleColor(Color.BLACK);
        lineDataSet.setLineWidth(1f);
        lineDataSet.setCircleRadius(3f);
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setValueTextSize(9f);
        lineDataSet.setDrawFilled(true);
        ArrayList dataSets = new ArrayList();

        dataSets.add(lineDataSet);

        LineData data = new LineData(dataSets);

        lineChart.setData(data);


        // Only the left Y axis is drawn, with 8-point labels.
        lineChart.getAxisRight().setEnabled(false);
        lineChart.getAxisLeft().setTextSize(8f);

    }

    /**
     * Fills the four summary views and adds one TableRow per month to tableMain. Start balance,
     * interest and end balance come from monthlyEntries, and the investment comes from loanAmount.
     * Each cell's final text is also stored in the five column lists, so the chart and PDF show
     * the same rounded figures as the screen. Calling it twice would duplicate both the rows and
     * the list entries.
     */
    private void populateTable() {

        // The cast truncates a fractional month count toward zero; this value bounds the row loop
        // below.
        int totalPeriod = (int) SIP_calculator.totalMonths;

        // The period as entered: the month count, or years when the unit is "Year".
        int shownPeriod = SIP_calculator.periodType == 0 ? totalPeriod : totalPeriod / 12;

        String type = "";

        // Picks the singular or plural word from the shown period, and treats any nonzero
        // periodType as years. With periodType 1, 36 months gives 3 and the plural, 12 gives 1 and
        // the singular, and 30 gives 2 because of integer division.
        if(SIP_calculator.periodType == 0)
            //Month
            if(shownPeriod != 1)
                type = getString(R.string.months);
            else
                type = getString(R.string.month);

        else {

            //Year
            if (shownPeriod != 1)
                type = getString(R.string.years);
            else
                type = getString(R.string.year);

        }

        //Amount
        loanAmountText.setText(String.format("%s  \u20B9", CurrencyFormatter.getAmountWithoutDecimals(loanAmount)));
        // The rate is shown unformatted, so 12.0 appears as "12.0"; the PDF subtitle reuses this
        // text.
        totalInterestText.setText(String.valueOf(interestRate));
        totalPeriodText.setText(String.format(Locale.US,"%d %s", shownPeriod,type));
        totalPaymentText.setText(String.format("%s  \u20B9", CurrencyFormatter.getAmountWithoutDecimals(SIP_calculator.futureValue)));


        // monthlyEntries must hold at least totalPeriod entries, or get(i) throws
        // IndexOutOfBoundsException. A period of zero months adds no rows.
        for (int i = 0; i < totalPeriod; i++) {
            // The font is looked up again on every row, and all five cells of the row share it.
            Typeface typeface= ResourcesCompat.getFont(this, R.font.lato_medium);
            TableRow tableRow = new TableRow(this);
            tableRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 4f));

            // A zero width with weight 1 splits the row equally among its five cells; the same
            // params object is set on all of them.
            TableRow.LayoutParams layoutParamscell = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1f);
            //Month
            TextView monthCell = new TextView(this);
            monthCell.setBackgroundResource(R.drawable.cell_border);
            monthCell.setPadding(5,20,5,20);
            monthCell.setLayoutParams(layoutParamscell);
            monthCell.setText(String.valueOf((i + 1)));
            monthCell.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
            monthCell.setGravity(Gravity.CENTER);
            monthCell.setTypeface(typeface);
            monthCell.setTextSize(12f); // Sets size of the text in sp

            //Start Balance
            TextView principalCell = new TextView(this);
            principalCell.setBackgroundResource(R.drawable.cell_border);
            principalCell.setPadding(10,20,10,20);
            principalCell.setLayoutParams(layoutParamscell);
            principalCell.setText(amountFormat.format(monthlyEntries.get(i).getStartBalance()));
            principalCell.setTextColor(ContextCompat.getColor(this, R.color.amount_grey_color));
            principalCell.setGravity(Gravity.CENTER);
            principalCell.setTypeface(typeface);
            principalCell.setTextSize(12f); // Sets size of the text in sp

            //Investment
            TextView interestCell = new TextView(this);
            interestCell.setBackgroundResource(R.drawable.cell_border);
            interestCell.setLayoutParams(layoutParamscell);
            interestCell.setPadding(10,20,10,20);
            // The investment column repeats the fixed monthly amount on every row rather than
            // reading a per-entry value.
            interestCell.setText(amountFormat.format(loanAmount));
            interestCell.setTextColor(ContextCompat.getColor(this, R.color.amount_grey_color));
            interestCell.setGravity(Gravity.CENTER);
            interestCell.setTypeface(typeface);
            interestCell.setTextSize(12f); // Sets size of the text in sp

            //Interest
            TextView balanceCell1 = new TextView(this);
            balanceCell1.setBackgroundResource(R.drawable.cell_border);
            balanceCell1.setPadding(10,20,10,20);
            balanceCell1.setLayoutParams(layoutParamscell);
            balanceCell1.setText(amountFormat.format(monthlyEntries.get(i).getInterest()));
            balanceCell1.setTextColor(ContextCompat.getColor(this, R.color.amount_grey_color));
            balanceCell1.setGravity(Gravity.CENTER);
            balanceCell1.setTypeface(typeface);
            balanceCell1.setTextSize(12f); // Sets size of the text in sp

            //Remarning Balance
            TextView balanceCell2 = new TextView(this);
            balanceCell2.setBackgroundResource(R.drawable.cell_border);
            balanceCell2.setPadding(10,20,10,20);
            balanceCell2.setLayoutParams(layoutParamscell);
            balanceCell2.setText(amountFormat.format(monthlyEntries.get(i).getEndBalance()));
            balanceCell2.setTextColor(ContextCompat.getColor(this, R.color.amount_grey_color));
            balanceCell2.setGravity(Gravity.CENTER);
            balanceCell2.setTypeface(typeface);
            balanceCell2.setTextSize(12f); // Sets size of the text in sp

            tableRow.addView(monthCell);
            tableRow.addView(principalCell);
            tableRow.addView(interestCell);
            tableRow.addView(balanceCell1);
            tableRow.addView(balanceCell2);
            tableMain.addView(tableRow);

            // Reading the text back from the cells keeps the lists identical to what is displayed,
            // including the month numbers as strings.
            monthColumn.add(monthCell.getText().toString());
            startBalanceList.add(principalCell.getText().toString());
            investmentList.add(interestCell.getText().toString());
            interestList.add(balanceCell1.getText().toString());
            endBalanceList.add(balanceCell2.getText().toString());
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sip_details);

        //Enable back button action
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //analytics
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Bundle bundle = new Bundle();
        bundle.putString("Page", "SIP Details");
        firebaseAnalytics.logEvent("PageView", bundle);

        // The pattern "#" prints no fraction digits and no grouping, rounding half-even: 1234.5
        // becomes 1234 and 1235.5 becomes 1236. Locale.ENGLISH keeps the digits and symbols ASCII,
        // so setupChart can parse the text back into a float.
        amountFormat = new DecimalFormat("#", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        displayHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight();

        loanAmountText = (TextView) findViewById(R.id.loan_amount);
        totalPeriodText = (TextView) findViewById(R.id.total_period);
        totalInterestText = (TextView) findViewById(R.id.total_interest);
        totalPaymentText = (TextView) findViewById(R.id.total_payment);
        tableMain = (TableLayout) findViewById(R.id.table_main);
        llDetails =  findViewById(R.id.ll_details);
        ll2 =  findViewById(R.id.ll2);
        lineChart = (LineChart) findViewById(R.id.lineChart);
        tableRow1 = (TableRow) findViewById(R.id.tableRow1);
        scrollView = findViewById(R.id.scrollView);
        tabLayout = findViewById(R.id.tabLayout);
        adViewContainer = findViewById(R.id.adView);
        layoutAds = findViewById(R.id.layoutAds);
        shimmerBanner = findViewById(R.id.shimmerBanner);


        // The AdView is created in code and added to the container; its size is set later in
        // loadAd, before any request is sent.
        final AdView adView = new AdView(this);

        // The banner unit id falls back to a string resource when the shared AppConstants field is
        // still null, and the fallback is stored there for later reads.
        if (AppConstants.chartBannerId == null)
            AppConstants.chartBannerId = getString(R.string.chart_banner);

        adView.setAdUnitId(AppConstants.chartBannerId);
        adViewContainer.addView(adView);


        // Waiting for a layout pass means the window has its final width when getAdSize computes
        // the adaptive banner size. The listener is never removed, so the adRequested guard keeps
        // this to a single request.
        adViewContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!adRequested) {
                    adRequested = true;
                    loadAd(adView);
                }
            }
        });

        title = "SIP Calculator";
        getSupportActionBar().setTitle(getString(R.string.sip_details));
        // The per-app folder under internal storage is created before the PDF path inside it is
        // used; mkdirs also creates any missing parents.
        final File path = new File(getFilesDir(),getString(R.string.app_name));

        if (!path.exists())
            path.mkdirs();

        // Every export overwrites this one file, so a share always sends the latest table.
        pdfFile = new File(getFilesDir(),getString(R.string.app_name) + "/EMICalculator.pdf");

        //1st table row
        tableRow1.measure(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT);
        // The measured height feeds only the two debug logs below and changes no layout.
        int tableRow1Height = tableRow1.getMeasuredHeight();
        Log.d("4",""+tableRow1Height);
        Log.d("5",""+ (displayHeight-tableRow1Height*4));

        TabLayout.Tab card = tabLayout.getTabAt(0);


        // The tab is selected before the listener is attached, so this first selection does not
        // run the visibility switching below; the layout's starting visibilities apply.
        card.select();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab 0 shows the details, the scrolling table and the share action. Any other tab
                // shows ll2 and hides the share action.
                if (tab.getPosition() == 0) {
                    llDetails.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.VISIBLE);
                    ll2.setVisibility(View.GONE);
                    shareMenuItem.setVisible(true);
                } else {
                    llDetails.setVisibility(View.GONE);
                    scrollView.setVisibility(View.GONE);
                    ll2.setVisibility(View.VISIBLE);
                    shareMenuItem.setVisible(false);
                }

            }
        });

        // Order matters here: setupChart reads endBalanceList, which populateTable fills.
        populateTable();

        setupChart();
    }


    /**
     * Page event handler that draws a header table on every page: the title, "Page N of", and a
     * shared template. The template stays blank until the document closes and then receives the
     * total page count, so each page can show a total that was not yet known when that page was
     * written.
     */
    class FooterPageEvent extends PdfPageEventHelper {
        PdfTemplate template;
        String title;
        public void setTitle(String title) {
            this.title =title;
        }
        public void onCloseDocument(PdfWriter writer, Document document) {
            // At close the writer's page number is already one past the last page. So 3 written
            // pages give 4 here, "3" is drawn into the template, and every header reads "Page k of
            // 3". The text sits at (2, 2) inside the 30 by 16 template.
            ColumnText.showTextAligned(template, Element.ALIGN_LEFT, new Phrase(String.valueOf(writer.getPageNumber() - 1)), 2, 2, 0);
        }

        public void onEndPage(PdfWriter writer, Document document) {
            PdfPTable table = new PdfPTable(3); // A table with 3 columns
            try {
                // Of the 527-point width, the 24:24:2 ratio gives about 253 points each to the
                // title and the page label and about 21 points to the total-count cell.
                table.setWidths(new int[]{24, 24, 2}); // The widths ratio for 3 columns
                // A4 is 595 points wide, so drawing 527 points from x 34 leaves 34 points on each
                // side. y 803 is near the top of the 842-point page, above the 60-point top
                // margin, so body content starts at 782.
                table.setTotalWidth(527); // Set the full width of the footer table
                table.setLockedWidth(true);
                table.getDefaultCell().setFixedHeight(20); // This seems to effectively be the height of the page number pattern
                table.getDefaultCell().setBorder(Rectangle.BOTTOM);
                // title must be set before the first page ends, which createPdf does before it
                // opens the document.
                table.addCell(title); // Left footer text can be changed to anything
                table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_RIGHT);
                table.addCell(String.format("Page %d of", writer.getPageNumber())); // The actual page number of this combined PDF

                // This is the total page count generally inserted at the time of document close. The template will hold the counts.
                PdfPCell cell = new PdfPCell(Image.getInstance(template));
                cell.setBorder(Rectangle.BOTTOM);
                table.addCell(cell);
                // write the table near the top of the page
                table.writeSelectedRows(0, -1, 34, 803, writer.getDirectContent());
            } catch (DocumentException ex) {
                throw new ExceptionConverter(ex);
            }
        }

        /**
         * Runs once when the document opens, before any onEndPage, so the template exists for
         * every header cell that wraps it.
         */
        public void onOpenDocument(PdfWriter writer, Document document) {
            // Initialize the template. This will get written to all the pages at time of close
            template = writer.getDirectContent().createTemplate(30, 16);
        }
    }

    /**
     * Writes the cached column lists into a five-column PDF table in pdfFile, below a centred
     * title and a summary line built from the summary views. Returns true only when the document
     * was closed without a DocumentException or IOException.
     */
    private class PdfExporter {

        public Boolean createPdf(String title) {
            try {
                if (!pdfFile.exists()) {
                    pdfFile.createNewFile();
                }

                final Font tFont = new Font(Font.FontFamily.HELVETICA, 15, Font.NORMAL, BaseColor.BLUE);

                // A4 with margins of 20 left, 20 right, 60 top and 30 bottom, in points; the
                // 60-point top margin leaves room for the header that FooterPageEvent draws.
                Document document = new Document(PageSize.A4, 20, 20, 60, 30);
                document.addTitle(SIP_Details.this.title);

                final PdfPTable table = new PdfPTable(new float[]{1,1,1,1,1});
                table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
                table.getDefaultCell().setPadding(10f);

                table.addCell(new Phrase("Month", tFont));
                table.addCell(new Phrase("Start Balance (Rs.)", tFont));
                table.addCell(new Phrase("Investment (Rs.)", tFont));
                table.addCell(new Phrase("Interest (%)", tFont));
                table.addCell(new Phrase("End Balance (Rs.)", tFont));
                // The first row is marked as a header, so iText repeats it at the top of each page
                // the table spans.
                table.setHeaderRows(1);

                // Row 0 is the header row just added; styling its cells afterwards gives it a grey
                // 60-point band with centred text.
                PdfPCell[] cells = table.getRow(0).getCells();
                for (int j = 0; j < cells.length; j++) {
                    cells[j].setBackgroundColor(BaseColor.LIGHT_GRAY);
                    cells[j].setFixedHeight(60);
                    cells[j].setHorizontalAlignment(Element.ALIGN_CENTER);
                    cells[j].setVerticalAlignment(Element.ALIGN_MIDDLE);
                }


                // Five cells per month keep the table's five columns aligned. If populateTable has
                // not run, the lists are empty and only the header is written.
                for (int i = 0; i < monthColumn.size(); i++) {
                    table.addCell(monthColumn.get(i).toString());
                    table.addCell(startBalanceList.get(i).toString());
                    table.addCell(investmentList.get(i).toString());
                    table.addCell(interestList.get(i).toString());
                    table.addCell(endBalanceList.get(i).toString());

                }
                Font blackFont = new Font(Font.FontFamily.TIMES_ROMAN, 30, Font.UNDERLINE, BaseColor.BLUE);
                Font redFont = new Font(Font.FontFamily.TIMES_ROMAN, 20, Font.NORMAL, BaseColor.RED);
                Paragraph prHead = new Paragraph(SIP_Details.this.title + " Details", blackFont);
                prHead.setAlignment(Element.ALIGN_CENTER);
                prHead.setSpacingAfter(30);

                // The writer and its page event must be attached before document.open, because
                // onOpenDocument creates the template during open.
                PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(pdfFile.getAbsoluteFile()));
                FooterPageEvent event = new FooterPageEvent();
                writer.setPageEvent(event);
                event.setTitle(SIP_Details.this.title);

                // Built from the on-screen summary texts, so it carries their formatting,
                // including the rupee sign appended to the amount.
                Paragraph prHead2 = new Paragraph("SIP for Monthly Amount Rs. "+loanAmountText.getText().toString()+"@ "+totalInterestText.getText().toString()+" for "+totalPeriodText.getText().toString(), redFont);
                prHead2.setAlignment(Element.ALIGN_CENTER);
                prHead2.setSpacingAfter(30);

                // Closing the document triggers onCloseDocument, which fills in the total page
                // count, and finishes the file on disk.
                document.open();
                document.newPage();
                document.add(prHead);
                document.add(prHead2);
                document.add(table);
                document.close();
                return true;

            } catch (DocumentException de) {
                // Failures are only printed; control falls through to return false, and
                // generatePdf reports that with a toast.
                de.printStackTrace();
            } catch (IOException io) {
                io.printStackTrace();
            }
            return false;
        }

    }

    /**
     * Writes the PDF and reports the result. On failure it shows an "I/O error" toast and returns
     * false, so no share is attempted.
     */
    public boolean generatePdf() {
        PdfExporter pdfExporter = new PdfExporter();
        if (pdfExporter.createPdf(title)) {
            Log.d("TAG", "GeneratePDF: " + title + ".pdf created");
            return true;
        } else {
            Toast.makeText(getApplicationContext(), "I/O error", Toast.LENGTH_SHORT)
                    .show();
        }
        return false;
    }


    /**
     * Builds an anchored adaptive banner size from the screen width in density-independent pixels.
     */
    public AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        // For example, 1080 pixels at density 2.625 gives 411.4, which the cast truncates to 411
        // dp.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Sends one banner request and switches the ad area between a collapsed strip on failure and
     * full wrap-content height on success. The shimmer placeholder is hidden in both cases.
     */
    public void loadAd(final AdView adView) {

        //Request
        final AdRequest adRequest = new AdRequest.Builder()
                .build();

        // The size is set before the request is sent, because the ad view needs a size in order to
        // load.
        adView.setAdSize(getAdSize());
        adView.loadAd(adRequest);

        //Listener
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Code to be executed when an ad request fails.

                int height = (int) getResources().getDimension(R.dimen._1sdp);
                // On failure the ad area shrinks to a one-sdp strip pinned to the bottom instead
                // of being removed, and the container and shimmer are hidden.
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        height);

                layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutAds.setLayoutParams(layoutParams2);

                adViewContainer.setVisibility(View.GONE);
                shimmerBanner.setVisibility(View.GONE);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdLoaded() {

                // This undoes the collapse from onAdFailedToLoad: the height returns to wrap
                // content and the ad container is shown, while the shimmer placeholder stays
                // hidden.
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);

                layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutAds.setLayoutParams(layoutParams2);

                adViewContainer.setVisibility(View.VISIBLE);
                shimmerBanner.setVisibility(View.GONE);
            }
        });
    }

    public void sharePdf(){

        // The authority must match a FileProvider configured to cover pdfFile's folder, or
        // getUriForFile throws IllegalArgumentException. The content URI lets another app read
        // this private file without being given a file path.
        Uri pdfURI = FileProvider.getUriForFile(SIP_Details.this, getPackageName()+".fileprovider", pdfFile);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, "EMI calculator");
        intent.putExtra(Intent.EXTRA_TEXT, title);
        intent.setDataAndType(pdfURI, "application/pdf");
        intent.putExtra(Intent.EXTRA_STREAM, pdfURI);
        // Grants the chosen app temporary read access to the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "Share via"));
    }
    /**
     * Stores the share item so the tab listener can show or hide it; the item starts out visible.
     */
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        shareMenuItem = menu.findItem(R.id.share);
        shareMenuItem.setVisible(true);
        invalidateOptionsMenu();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        switch (menuItem.getItemId()) {
            case R.id.share:
                // generatePdf runs first so that sharePdf attaches a freshly written file, and
                // only one that was written.
                if (generatePdf()) {
                    sharePdf();
                }
                return true;

            // The action-bar up arrow behaves like back, which here just finishes the activity.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes this activity directly, returning to whatever screen is beneath it in the task.
        finish();
    }


}
