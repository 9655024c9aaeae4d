package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.briratec.sonar.plugins.vhdl.parser.ArchitectureBodyTree;
import com.briratec.sonar.plugins.vhdl.parser.IdentifierTree;
import com.briratec.sonar.plugins.vhdl.parser.MultipleDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.ProcessDeclarativePartTree;
import com.briratec.sonar.plugins.vhdl.parser.ProcessStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.SubprogramBodyTree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.sonar.check.Rule;

/**
 * Reports identifiers whose case differs from their reference spelling. State is rebuilt by init()
 * on each architecture, subprogram and process visit.
 */
@Rule(key = "VHDL136")
public class BadCapitalizationCheck extends VhdlDoubleDispatchVisitorCheck implements HdlDesignerCheck {
	private static final String MESSAGE_BEGIN = "Wrong case according to declaration, rename to : ";
	// set Declaration values
	private List<? extends VhdlTree> declarations = null;
	/**
	 * init() does not reset this field. Each visit overwrites it before calling
	 * checkDeclarations().
	 */
	private List<? extends VhdlTree> statements = new ArrayList<>();
	private Map<String, String> setDeclarations = new HashMap<>();
	private List<VhdlTree> idList = new ArrayList<>();

	private String structName = null;
	private String reference;
	private List<VhdlTree> children;

	/******* Verifying the architecture label case
	 * Example de code :
	 *    architecture RtL of MyEntity is ..
	 *  begin
	 *  ... 
	 *  end rtl; <--- This one should be fixed */
	@Override
	public void visitArchitectureBody(ArchitectureBodyTree tree) {
		// This runs before super, because super visits nested processes, and their visits call
		// init() and replace the shared state.
		init(); // Init local values
		statements = tree.statements().statements();
		declarations = tree.declarativePart().blockDeclarativeItems();

		IdentifierTree endIdentifier = tree.endIdentifier(); // Getting the end identifier of architecture
		// Check the labels match
		if (endIdentifier != null) { // If identifier is different from null then the end textIdentifier exists
			structName = endIdentifier.text(); // Saving the textIdentifier
			children = ((TreeImpl) tree).getChildren(); // Getting the children
			// The reference spelling is the first token of the second child of the architecture
			// tree.
			reference = children.get(1).firstToken()
					.text(); // Saving the architecture token when the case is correct (In other words the reference)
			// If values are not matching, add a message on the end textIdentifier with the
			// correct one to fix it
			if (structName.equalsIgnoreCase(reference) && !structName.equals(reference)) {
				addPreciseIssue(endIdentifier, MESSAGE_BEGIN + reference + ".");
			}
		}
		checkDeclarations();

		super.visitArchitectureBody(tree);
	}

	/******* Verifying the SubProgram Body ***********
	 * Example of code :Subprogram declared in a function std_logic_function(din ...
	 * MyProcedure(signal_name ...
	 *                          __________
	 * FUNCTION       std_logic_function (din : std_logic_vector(3 DOWNTO 0))   <--- To check it's a
	 * Function
	 * RETURN std_logic; 
	 * FUNCTION RETURN VALUE IS std_logic 
	 * BEGIN 
	 * ........
	 * END FUNCTION <--- This Case need to be checked and verified to be the same as the first one..
	 * 
	 * 
	 * Example of code : PROCEDURE      MyProcedure (signal_name : integer)
	 *                            __________
	 * .................
	 * END PROCEDURE <--- Case to verify as well to be the same as the first one
	 * 
	 * 
	 */

	@Override
	public void visitSubprogramBody(SubprogramBodyTree tree) {
		
		init(); // Init local values
		statements = tree.statementPart().statements();
		declarations = tree.declarativePart();

		VhdlInternalSyntaxToken structNameToken = tree.designator(); // Get
		// the identifier or designator token
		if (structNameToken != null) {
			structName = structNameToken.text();
			children = ((TreeImpl) tree).getChildren();
			if (tree.specification()
					.is(VhdlTree.Kind.SUBPROGRAM_SPECIFICATION_PROCEDURE)) { // Case where the specification is a procedure
				// For a procedure, the reference is the first token of the specification's second
				// child, which follows the PROCEDURE keyword.
				reference = ((TreeImpl) children.get(0)).getChildren().get(1).firstToken().text();
			} else { // Case other than procedure, e.g. function
				// For other specifications, it is the first token of the specification's second
				// child.
				reference = ((TreeImpl) children.get(0)).getChildren().get(1).firstToken().text();
			}
			// If the same structName but different case
			if (structName.equalsIgnoreCase(reference) && !structName.equals(reference)) {
				addPreciseIssue(structNameToken, MESSAGE_BEGIN + reference + ".");
			}
		}
		// Declarations of the subprogram itself are gathered before super visits any nested body,
		// because that visit resets the state.
		checkDeclarations();

		super.visitSubprogramBody(tree);
	}

	/******* Process Label Verification ***********
	 * 
	 * Example of code :   Reference_Label : PROCESS(clk, rst) 	 <--- This one should be good                    
	 *                          _____________
	 * BEGIN
	 * ................
	 * END PROCESS Reference_LABEL	<--- This one should be fixed
	 */
	@Override
	public void visitProcessStatement(ProcessStatementTree tree) {
		
		init(); // Init local values
		statements = tree.statementPart().statements().statements();
		ProcessDeclarativePartTree declarativePart = tree.declarativePart();
		// Without a declarative part, the map stays empty after init(), so this visit reports no
		// identifier in the process body.
		if (declarativePart != null) {
			declarations = declarativePart.items();
		}

		// The label is optional. The end label is compared only when both exist.
		IdentifierTree labelId = tree.label() != null ? tree.label().identifier() : null;
		IdentifierTree endLabelId = tree.endLabel();
		if (labelId != null && endLabelId != null
				&& labelId.text().equalsIgnoreCase(endLabelId.text()) && !labelId.text().equals(endLabelId.text())) {
			addPreciseIssue(endLabelId, MESSAGE_BEGIN + labelId.text() + ".");
		}
		checkDeclarations();

		super.visitProcessStatement(tree);
	}

	

	/*******Declaration verification ********
	 * Example of body Declaration :                                                                       * 
	 * ARCHITECTURE rtL of MyEntity is                                                                     *
	 *  sIGNal        clK,                             signal rESEt : aux_rt_type;                          *
	 *  constant      allthOSE    : integer    := 0;        cOnstant       weRe: boolean :=False;       ***
	 **/

	// SUB-METHODS

	private void init() { // Local init
		declarations = null;
		setDeclarations = new HashMap<>();
		idList = new ArrayList<>();
	}


	/**
	 * Records the spelling of every declared name, then reports each identifier in the statements
	 * whose case differs from that spelling.
	 */
	private void checkDeclarations() {

		if (declarations != null) {
			int max = declarations.size();
			for (int i = 0; i < max; i++) {
				var declaration = declarations.get(i);

				List<IdentifierTree> identifierList = new ArrayList<>();

				// Only signal, constant and variable declarations feed the map. Other kinds add
				// nothing.
				switch (declaration.kind()) {
					case SIGNAL_DECLARATION:
					case CONSTANT_DECLARATION:
					case VARIABLE_DECLARATION:
						identifierList = ((MultipleDeclarationTree) declaration).identifiers();
						break;
					default:
						break;
				}

				for (IdentifierTree id : identifierList) {
					// The key is the lower-cased name. For example, "clK" is stored as "clk" ->
					// "clK". A later declaration of the same name overwrites the earlier spelling.
					setDeclarations.put(id.text().toLowerCase(), id.text());
				}

			}
		}

		// Identifiers from every statement accumulate in idList, which is cleared only by init().
		statements.forEach(t -> idList.addAll(t.allChildren(Set.of(VhdlTree.Kind.IDENTIFIER), Set.of(VhdlTree.Kind.FORMAL_PART))));

		// Compare case
		checkTokensCase(idList, setDeclarations);
	}

	// Declarations verification :
	private void checkTokensCase(List<VhdlTree> idList, Map<String, String> setDeclarations) {
		for (VhdlTree id : idList) {
			VhdlSyntaxToken idToken = id.firstToken();
			// Trees without a first token are skipped.
			if (idToken != null) {
				String idText = idToken.text();
				// For example, with "clK" declared, a use of "CLK" gives "Wrong case according to
				// declaration, rename to : clK.".
				if (setDeclarations.containsKey(idText.toLowerCase())
						&& !setDeclarations.get(idText.toLowerCase()).equals(idText)) {
					addPreciseIssue(id, MESSAGE_BEGIN + setDeclarations.get(idText.toLowerCase()) + ".");
				}
			}

		}
	}
}
